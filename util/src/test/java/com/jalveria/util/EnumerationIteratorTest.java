/*
 * Checks that EnumerationIterator serves an Enumeration both as Iterator and as Iterable, can be
 * walked only once, and refuses remove.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class EnumerationIteratorTest {

    @Test
    public void iteratesTheEnumerationOnce() {
        EnumerationIterator<String> iterator = new EnumerationIterator<String>(
                Collections.enumeration(Arrays.asList("a", "b")));
        List<String> values = new ArrayList<String>();
        // The for-each loop calls iterator() and drains the wrapped enumeration.
        for (String value : iterator) {
            values.add(value);
        }
        assertEquals(Arrays.asList("a", "b"), values);
        // A later iterator() has nothing left because the consumed Enumeration is not restarted.
        // next() past the end must throw NoSuchElementException.
        assertFalse(iterator.iterator().hasNext());
        try {
            iterator.next();
            throw new AssertionError("past the end");
        } catch (NoSuchElementException expected) {
            // past the end
        }
    }

    @Test(expected = UnsupportedOperationException.class)
    public void removeIsNotSupported() {
        new EnumerationIterator<String>(Collections.enumeration(Arrays.asList("a"))).remove();
    }
}
