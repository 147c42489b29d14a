package com.we.core.common.enums;

/**
 * Replacement of the platform's IEnum (the platform is not part of this module): an enum with a key and a value.
 */
public interface IEnum {
    String key();

    String value();

    int intKey();
}
