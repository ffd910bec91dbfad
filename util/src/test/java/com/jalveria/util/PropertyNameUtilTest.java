/*
 * Checks the static helpers that build and take apart property paths. Dots separate the steps, and
 * a bracket or parenthesis suffix marks a list index or a map key.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PropertyNameUtilTest {

    @Test
    public void joinsAddsAndPrefixes() {
        assertEquals("a.b.c", PropertyNameUtil.join("a", "b", "c"));
        assertEquals("x.y", PropertyNameUtil.prefix("x", "y"));
        // add puts a dot before a plain name only when the buffer is non-empty; index and key
        // parts attach without one.
        StringBuffer buffer = new StringBuffer();
        PropertyNameUtil.add(buffer, "a");
        PropertyNameUtil.add(buffer, "b");
        PropertyNameUtil.add(buffer, "[0]");
        PropertyNameUtil.add(buffer, "(key)");
        assertEquals("a.b[0](key)", buffer.toString());
    }

    @Test
    public void firstParentAndLastProperty() {
        assertEquals("a", PropertyNameUtil.getFirstProperty("a.b.c"));
        assertEquals("a", PropertyNameUtil.getFirstProperty("a"));
        assertEquals("a.b", PropertyNameUtil.getParentProperty("a.b.c"));
        // A single step has no parent, so the result is null rather than an empty string.
        assertNull(PropertyNameUtil.getParentProperty("a"));
        assertEquals("c", PropertyNameUtil.getLastProperty("a.b.c"));
        assertEquals("a", PropertyNameUtil.getLastProperty("a"));
    }

    @Test
    public void splitsWithAndWithoutIndexes() {
        // split keeps an index attached to its name, and an empty string yields an empty list.
        assertEquals(Arrays.asList("a", "b[0]"), PropertyNameUtil.split("a.b[0]"));
        assertEquals(Collections.emptyList(), PropertyNameUtil.split(""));
        // splitIncludeIndexes turns indexes and keys into separate elements, and null input gives
        // an empty list.
        assertEquals(Arrays.asList("a", "b", "[0]", "m", "(k)"), PropertyNameUtil.splitIncludeIndexes("a.b[0].m(k)"));
        assertEquals(Collections.emptyList(), PropertyNameUtil.splitIncludeIndexes(null));
        assertTrue(PropertyNameUtil.isIndex("[1]"));
        assertTrue(PropertyNameUtil.isIndex("(k)"));
        // isIndex requires the whole text to be an index, so a name with an index attached is not
        // one.
        assertFalse(PropertyNameUtil.isIndex("a[1]"));
    }
}
