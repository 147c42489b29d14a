package com.we.core.db.util;

import org.springframework.beans.BeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the platform's BeanTransferUtil: copies each bean's properties into a new T.
 */
public class BeanTransferUtil {
    public static <T> List<T> toList(List<?> source, Class<T> type) {
        if (source == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (Object o : source) {
            T t = BeanUtils.instantiateClass(type);
            BeanUtils.copyProperties(o, t);
            list.add(t);
        }
        return list;
    }
}
