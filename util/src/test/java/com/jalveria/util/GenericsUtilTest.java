/*
 * Checks that GenericsUtil.getTypeArgument reads the type arguments given to a generic superclass,
 * also from a subclass one level further down.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

public class GenericsUtilTest {

    /**
     * Fixes HashMap's key and value types to String and Integer; Deeper adds none of its own, so
     * the lookup has to climb past it.
     */
    @SuppressWarnings("serial")
    static class StringToInteger extends HashMap<String, Integer> {
    }

    @SuppressWarnings("serial")
    static class Deeper extends StringToInteger {
    }

    @Test
    public void readsTypeArgumentsOfTheGenericSuperclass() {
        assertEquals(String.class, GenericsUtil.getTypeArgument(Deeper.class, 0));
        assertEquals(Integer.class, GenericsUtil.getTypeArgument(StringToInteger.class, 1));
    }

    @Test
    public void outOfRangeOrNotGenericGivesNull() {
        // An index outside 0..1, or a class whose superclass takes no type arguments, gives null
        // rather than an exception.
        assertNull(GenericsUtil.getTypeArgument(StringToInteger.class, 2));
        assertNull(GenericsUtil.getTypeArgument(StringToInteger.class, -1));
        assertNull(GenericsUtil.getTypeArgument(String.class, 0));
    }
}
