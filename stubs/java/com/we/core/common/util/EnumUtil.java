package com.we.core.common.util;

import com.we.core.common.enums.IEnum;

/**
 * Replacement of the platform's EnumUtil: the value of the constant with the given key.
 */
public class EnumUtil {
    public static <E extends Enum<E> & IEnum> String getValue(Class<E> type, String key) {
        for (E e : type.getEnumConstants()) {
            if (e.key().equals(key)) {
                return e.value();
            }
        }
        return null;
    }
}
