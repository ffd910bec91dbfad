package com.jalveria.util;

import java.util.List;

/**
 * Provides an interface for returning a list of type P.  Intended to be
 * used during wrapping and unwrapping requirements of classes.
 *
 * @param <P> type of list
 */
public interface ListWrapper<P> {

    /**
     * Returns the underlying list of P held by the wrapper.
     */
    List<P> getWrappedList();
}
