package com.jalveria.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Helper class to provide the new style iterator for the older style of
 * enumerations
 *
 * @param <E> the elements in the enumeration
 */
public class EnumerationIterator<E> implements Iterator<E>, Iterable<E> {

    /**
     * Every call is delegated here, so the enumeration is consumed as this iterator advances.
     */
    private final Enumeration<E> oldEnum;

    public EnumerationIterator(Enumeration<E> old) {
        this.oldEnum = old;
    }

    @Override
    public boolean hasNext() {
        return oldEnum.hasMoreElements();
    }

    @Override
    public E next() {
        // Past the end this throws NoSuchElementException, matching the Iterator contract.
        return oldEnum.nextElement();
    }

    @Override
    public void remove() {
        // Enumeration has no removal operation, so removal cannot be supported.
        throw new UnsupportedOperationException("remove");
    }

    @Override
    public Iterator<E> iterator() {
        // Returns itself rather than a fresh iterator, so it can be used in only one for-each
        // loop.
        return this;
    }
}
