/*
 * Tests Range, an integer interval from an inclusive begin to an exclusive end. It covers
 * iteration, relations between ranges, equality of empty ranges, and checks against sizes and
 * lists.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RangeTest {

    @Test
    public void sizeContainsAndIteration() {
        // The range from 2 to 5 holds 2, 3 and 4: size 3, contains 2 but not 5, and toString shows
        // the last included value, 4.
        Range range = new Range(2, 5);
        assertEquals(3, range.size());
        assertTrue(range.contains(2));
        assertFalse(range.contains(5));
        List<Integer> values = new ArrayList<Integer>();
        for (int value : range) {
            values.add(value);
        }
        assertEquals(Arrays.asList(2, 3, 4), values);
        assertEquals("[2-4]", range.toString());
        // A begin past the end gives an empty range rather than an error.
        assertTrue(new Range(5, 2).isEmpty());
    }

    @Test
    public void relationsBetweenRanges() {
        Range range = new Range(2, 5);
        // Ranges are adjacent when one ends where the other begins; [6,7) leaves 5 uncovered, so
        // it is not adjacent.
        assertTrue(range.adjacent(new Range(5, 7)));
        assertFalse(range.adjacent(new Range(6, 7)));
        assertTrue(range.intersects(new Range(4, 8)));
        assertTrue(range.intersects(new Range(0, 10)));
        // [5,8) starts at the exclusive end, so it shares no value with [2,5).
        assertFalse(range.intersects(new Range(5, 8)));
        // The cases cover FULL for an argument inside, BEGINNING for one starting inside and
        // running past the end, END for one starting before and ending inside, FITS for one
        // covering the whole range, and NONE for disjoint ranges.
        assertEquals(Range.Overlap.FULL, range.getOverlap(new Range(3, 4)));
        assertEquals(Range.Overlap.BEGINNING, range.getOverlap(new Range(4, 8)));
        assertEquals(Range.Overlap.END, range.getOverlap(new Range(0, 3)));
        assertEquals(Range.Overlap.FITS, range.getOverlap(new Range(0, 10)));
        assertEquals(Range.Overlap.NONE, range.getOverlap(new Range(7, 9)));
        // before holds for [6,8) but not for the adjacent [5,8).
        assertTrue(range.before(new Range(6, 8)));
        assertFalse(range.before(new Range(5, 8)));
        assertTrue(new Range(6, 8).after(range));
    }

    @Test
    public void emptyRangesAreEqual() {
        // Empty ranges are equal whatever their bounds, and they hash like EMPTY_RANGE.
        assertEquals(new Range(3, 3), new Range(7, 1));
        assertEquals(new Range(3, 3).hashCode(), Range.EMPTY_RANGE.hashCode());
        assertFalse(new Range(1, 2).equals(new Range(1, 3)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void checkFitsRefusesTooLargeRange() {
        // [0,4) needs a size of at least 4, so size 3 is refused.
        new Range(0, 4).checkFits(3);
    }

    @Test(expected = IllegalArgumentException.class)
    public void checkLegalRefusesOtherListSize() {
        // A range of two does not match a list of one element.
        new Range(0, 2).checkLegal(Arrays.asList("a"));
    }
}
