package com.we.core.common.util;

/**
 * Replacement of the platform's ExceptionUtil: pEx for a missing parameter, bEx for a business error.
 */
public class ExceptionUtil {
    public static RuntimeException pEx(String message) {
        return new IllegalArgumentException(message);
    }

    public static RuntimeException bEx(String message) {
        return new IllegalStateException(message);
    }
}
