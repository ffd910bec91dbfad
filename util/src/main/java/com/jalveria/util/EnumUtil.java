/*
 * Tests whether an enum value is one of the listed constants, using EnumSet membership.
 */
package com.jalveria.util;

import java.util.EnumSet;

public final class EnumUtil {

    private EnumUtil() {
    }

    public static <T extends Enum<T>> boolean equalsOneOf(T value, T firstValue, T... otherValues) {
        return EnumSet.of(firstValue, otherValues).contains(value);
    }
}
