/*
 * Checks the ArraysUtil array helpers against the shared three-element array ABC. It covers range
 * copies into a new array of a given component type or into a destination array, copies that grow
 * the length, and appending, prepending and inserting elements. It also covers conversion from a
 * list or from varargs. Each test expects either an exact array or an exception type for bad
 * bounds or lengths.
 */
package com.jalveria.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class ArraysUtilTest {

    /**
     * Every test shares ABC, and several asserts expect this very array back, so no helper under
     * test may write into it.
     */
    private static final String[] ABC = {"a", "b", "c"};

    @Test
    public void copiesRanges() {
        assertArrayEquals(new String[] {"b", "c"}, ArraysUtil.copyOfRange(ABC, 1, 3, String.class));
        String[] dest = {"x", "y", "z"};
        // dest (length 3) has room for the two copied elements, so the same array comes back with
        // only indexes 0 and 1 overwritten and "z" left in place.
        assertSame(dest, ArraysUtil.copyOfRange(ABC, 0, 2, dest));
        assertArrayEquals(new String[] {"a", "b", "z"}, dest);
        // A destination of length 0 is too short, so a new two-element array comes back instead.
        assertArrayEquals(new String[] {"a", "b"}, ArraysUtil.copyOfRange(ABC, 0, 2, new String[0]));
    }

    @Test(expected = IllegalArgumentException.class)
    public void copyOfRangeRefusesReversedBounds() {
        ArraysUtil.copyOfRange(ABC, 2, 1, String.class);
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void copyOfRangeRefusesEndPastLength() {
        // End 4 is past ABC's length 3, and this fails even though the destination of length 5 has
        // room.
        ArraysUtil.copyOfRange(ABC, 1, 4, new String[5]);
    }

    @Test
    public void copiesAndAssuresLength() {
        // Growing from 3 to 4 pads the copy with null, while the form with a component type may
        // also cut: length 1 keeps only "a".
        assertArrayEquals(new String[] {"a", "b", "c", null}, ArraysUtil.copyOf(ABC, 4));
        assertArrayEquals(new String[] {"a"}, ArraysUtil.copyOf(ABC, 1, String.class));
        // An array that is already long enough (3 ≥ 2) comes back itself; only a larger length
        // gives a new array.
        assertSame(ABC, ArraysUtil.assureLength(ABC, 2));
        assertEquals(5, ArraysUtil.assureLength(ABC, 5).length);
    }

    @Test(expected = IllegalArgumentException.class)
    public void copyOfRefusesShorterLength() {
        ArraysUtil.copyOf(ABC, 2);
    }

    @Test
    public void addsAndInsertsElements() {
        assertArrayEquals(new String[] {"a", "b", "c", "d"}, ArraysUtil.addElements(ABC, "d"));
        assertArrayEquals(new String[] {"d", "e", "a", "b", "c"}, ArraysUtil.addElementsAtStart(ABC, "d", "e"));
        // With no elements to add, the same array comes back rather than a copy.
        assertSame(ABC, ArraysUtil.addElements(ABC, String.class));
        assertArrayEquals(new String[] {"a", "x", "y", "b", "c"},
                ArraysUtil.insertElementsAt(ABC, String.class, 1, "x", "y"));
        // Index 3 equals the length, so inserting there appends; index 4 fails in
        // insertPastTheEndFails.
        assertArrayEquals(new String[] {"a", "b", "c", "x"}, ArraysUtil.insertElementsAt(ABC, String.class, 3, "x"));
        assertArrayEquals(ABC, ArraysUtil.fromList(Arrays.asList("a", "b", "c"), String.class));
        assertArrayEquals(ABC, ArraysUtil.array("a", "b", "c"));
    }

    @Test
    public void addedElementsTakeTheTypeOfTheArray() {
        Number[] numbers = {1.5, 2L};
        // The result keeps the Number component type of the given array, so an Integer can join
        // the Double and Long.
        assertArrayEquals(new Number[] {1.5, 2L, 3}, ArraysUtil.addElements(numbers, 3));
        assertArrayEquals(new Number[] {3, 1.5, 2L}, ArraysUtil.addElementsAtStart(numbers, 3));
        assertSame(ABC, ArraysUtil.addElements(ABC));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void insertPastTheEndFails() {
        ArraysUtil.insertElementsAt(ABC, String.class, 4, "x");
    }
}
