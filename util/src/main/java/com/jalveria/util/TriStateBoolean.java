/*
 * Three-valued boolean whose constants map to a Boolean, with null for UNKNOWN, and to integer
 * codes 1, 0 and -1. forBoolean looks up by Boolean, and getByIntValue looks up by code through a
 * map filled once during enum initialisation.
 */
package com.jalveria.util;

import java.util.HashMap;
import java.util.Map;

public enum TriStateBoolean {

    TRUE(Boolean.TRUE, Integer.valueOf(1)),
    FALSE(Boolean.FALSE, Integer.valueOf(0)),
    UNKNOWN(null, Integer.valueOf(-1));

    private static Map<Integer, TriStateBoolean> itemsByIntValue = new HashMap<Integer, TriStateBoolean>();

    static {
        // Runs after all constants exist, indexing each by its code.
        for (TriStateBoolean item : values()) {
            itemsByIntValue.put(item.getIntValue(), item);
        }
    }

    private TriStateBoolean(final Boolean bool, final Integer intValue) {
        this.boolVal = bool;
        this.intValue = intValue;
    }

    /**
     * Null maps to UNKNOWN and each non-null value to the constant holding an equal Boolean.
     */
    public static TriStateBoolean forBoolean(final Boolean bool) {
        for (TriStateBoolean tsb : TriStateBoolean.values()) {
            if ((null == bool && null == tsb.toBoolean())
                || (null != bool && bool.equals(tsb.toBoolean()))) {
                return tsb;
            }
        }
        throw new IllegalArgumentException("No representative tristate boolean for " + bool);
    }

    public Boolean toBoolean() {
        return this.boolVal;
    }

    /**
     * Returns null both for a null code and for a code no constant has, such as 2.
     */
    public static TriStateBoolean getByIntValue(final Integer intValue) {
        if (null == intValue) {
            return null;
        }
        return itemsByIntValue.get(intValue);
    }

    public Integer getIntValue() {
        return this.intValue;
    }

    private Boolean boolVal;
    private int intValue;
}
