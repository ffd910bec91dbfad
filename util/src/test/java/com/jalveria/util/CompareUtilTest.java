/*
 * Checks CompareUtil's null-safe compare methods and comparators, and the CompareType operators.
 * Without a flag, null sorts after every value; passing true puts null first. The bean comparator
 * reads the named property from each bean and orders by it with the given comparator, placing
 * beans with a null property and null beans by the same rule.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class CompareUtilTest {

    /**
     * Minimal bean whose only property, name, is the one the property comparator reads by name.
     */
    public static class Bean {
        private final String name;

        public Bean(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Throws on null by itself; the tests show the CompareUtil wrappers decide null cases before
     * calling it.
     */
    private static final Comparator<String> NATURAL = new Comparator<String>() {
        public int compare(final String o1, final String o2) {
            return o1.compareTo(o2);
        }
    };

    @Test
    public void comparesNullSafe() {
        assertEquals(0, CompareUtil.compareNullSafe((String) null, null));
        // By default null is greater than any value, so (null, "a") gives 1 and ("a", null) gives
        // -1; passing true reverses this.
        assertEquals(1, CompareUtil.compareNullSafe(null, "a"));
        assertEquals(-1, CompareUtil.compareNullSafe("a", null));
        assertEquals(-1, CompareUtil.compareNullSafe(null, "a", true));
        assertTrue(CompareUtil.compareNullSafe("a", "b") < 0);
        assertTrue(CompareUtil.compareNullSafe("b", "a", NATURAL) > 0);
        assertEquals(1, CompareUtil.compareNullSafe(null, "a", NATURAL));

        List<String> values = new ArrayList<String>(Arrays.asList("b", null, "a"));
        // With true, sorting b, null, a gives null, a, b.
        Collections.sort(values, CompareUtil.getNullSafeComparator(NATURAL, true));
        assertEquals(Arrays.asList(null, "a", "b"), values);
    }

    @Test
    public void sortsBeansByProperty() {
        Bean b = new Bean("b");
        Bean a = new Bean("a");
        Bean none = new Bean(null);
        List<Bean> beans = new ArrayList<Bean>(Arrays.asList(b, none, null, a));
        // With false, a bean with a null name sorts after the named beans and a null bean after
        // that, giving a, b, the nameless bean, then null.
        Collections.sort(beans, CompareUtil.getNullSafeBeanPropertyComparator(Bean.class, NATURAL, "name", false));
        assertEquals(Arrays.asList(a, b, none, null), beans);
    }

    @Test(expected = RuntimeException.class)
    public void unknownBeanPropertyFails() {
        // An unknown property name ends in a RuntimeException once beans are compared.
        CompareUtil.getNullSafeBeanPropertyComparator(Bean.class, NATURAL, "unknown", false).compare(new Bean("a"),
                new Bean("b"));
    }

    @Test
    public void compareTypeOperators() {
        assertTrue(CompareType.LT.compare(1, 2));
        assertFalse(CompareType.LT.compare(2, 2));
        assertTrue(CompareType.LTE.compare(2, 2));
        assertTrue(CompareType.EQ.compare(2, 2));
        assertTrue(CompareType.NEQ.compare(1, 2));
        assertTrue(CompareType.GTE.compare(2, 2));
        assertTrue(CompareType.GT.compare(3, 2));
        assertEquals(">=", CompareType.GTE.getOperator());
    }

    @Test
    public void onlyEqualityTreatsNullAsValue() {
        // Only EQ and NEQ accept null: two nulls are equal and null differs from 1, while an
        // ordering operator such as LT throws NullPointerException.
        assertTrue(CompareType.EQ.compare(null, null));
        assertFalse(CompareType.EQ.compare(null, 1));
        assertTrue(CompareType.NEQ.compare(1, null));
        assertFalse(CompareType.NEQ.compare(null, null));
        try {
            CompareType.LT.compare(null, 1);
        } catch (NullPointerException expected) {
            return;
        }
        // Reached only when LT returned without throwing.
        throw new AssertionError("LT with null must fail");
    }
}
