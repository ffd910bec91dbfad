/*
 * Immutable half-open integer interval [first, afterLast) with containment, overlap and ordering
 * tests and an iterator over its values. Any range with first >= afterLast is empty. Empty ranges
 * are equal to each other and contained in every range.
 */
package com.jalveria.util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class Range implements Iterable<Integer> {

    public static enum Overlap {
        NONE, BEGINNING, END, FULL, FITS;
    }

    public final static Range EMPTY_RANGE = new Range(0, 0);

    /**
     * An afterLast below first is clamped to first, so new Range(5, 3) is the empty range [5, 5).
     */
    public Range(final int first, final int afterLast) {
        if (afterLast < first) {
            this.first = first;
            this.afterLast = first;
        } else {
            this.first = first;
            this.afterLast = afterLast;
        }
    }

    public int size() {
        return this.afterLast - this.first;
    }

    public boolean contains(final int value) {
        return ((value >= this.first) && (value < this.afterLast));
    }

    /**
     * Empty ranges count as adjacent to anything; otherwise one range must end exactly where the
     * other starts, as [0,5) and [5,8) do.
     */
    public boolean adjacent(final Range range) {
        return (range.isEmpty() || isEmpty() || (range.afterLast == first) || (afterLast == range.first));
    }

    /**
     * Empty ranges never intersect. Otherwise it is enough that this holds the argument's first or
     * last element, or that the argument encloses this.
     */
    public boolean intersects(final Range range) {
        if (range.isEmpty() || isEmpty()) {
            return false;
        }
        return (this.contains(range.first) ||
                (this.contains(range.afterLast - 1)) ||
                range.contains(this));
    }

    /**
     * FULL when this holds both the argument's first and last element or the argument is empty,
     * BEGINNING when only its first, END when only its last, FITS when it encloses this, else
     * NONE. Example: this [0,10) against [5,15) holds 5 but not 14, so BEGINNING. An empty this
     * against a non-empty argument gives FITS.
     */
    public Overlap getOverlap(final Range range) {
        if (range.isEmpty()) {
            return Overlap.FULL;
        }

        boolean containsStart = contains(range.first);
        boolean containsEnd = contains(range.afterLast - 1);

        if (containsStart) {
            if (containsEnd) {
                return Overlap.FULL;
            }
            return Overlap.BEGINNING;
        }

        if (containsEnd) {
            return Overlap.END;
        }

        if (range.contains(this)) {
            return Overlap.FITS;
        }
        return Overlap.NONE;


    }

    public boolean isEmpty() {
        return this.first >= this.afterLast;
    }

    public boolean contains(final Range range) {
        return (range.isEmpty()) || (this.contains(range.first) && this.contains(range.afterLast - 1));
    }

    /**
     * Strict comparison: [0,5) is not before [5,8) since 5 < 5 fails, but it is before [6,8).
     */
    public boolean before(final Range range) {
        return this.afterLast < range.getFirst();
    }

    /**
     * Likewise strict: [6,8) is after [0,5) but [5,8) is not.
     */
    public boolean after(final Range range) {
        return this.first > range.getAfterLast();
    }

    @Override
    public boolean equals(final Object obj) {
        // All empty ranges compare equal whatever their first value, and hashCode returns 0 for
        // every one of them to stay consistent.
        if ((obj instanceof Range)) {
            Range range = (Range) obj;
            return (isEmpty() && range.isEmpty()) || (this.first == range.first && this.afterLast == range.afterLast);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return 0;
        }
        final int prime = 31;
        int result = 1;
        result = prime * result + this.afterLast;
        result = prime * result + this.first;
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "[]";
        }
        // Prints the last included value, so [3,6) shows as "[3-5]".
        return "[" + this.first + "-" + (this.afterLast - 1) + "]";
    }

    public int getFirst() {
        return first;
    }

    public int getAfterLast() {
        return afterLast;
    }

    private final int first;
    private final int afterLast;

    /**
     * Yields first up to afterLast - 1 in order; remove is not supported.
     */
    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private int nextValue = Range.this.first;

            public boolean hasNext() {
                return this.nextValue < Range.this.afterLast;
            }

            public Integer next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return this.nextValue++;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Throws only when the size exceeds maxSize; an equal size passes.
     */
    public void checkFits(final int maxSize) {
        if (this.size() > maxSize) {
            throw new IllegalArgumentException("Maxsize " + maxSize + " to small to hold range " + this + " of size " + this.size());
        }
    }

    /**
     * Requires the range size to equal the list size exactly.
     */
    public void checkLegal(final List<?> data) {
        if (this.size() != data.size()) {
            throw new IllegalArgumentException("Size of range " + this + " (" + this.size() + ") doesn't match size of list " + data.size());
        }
    }

}
