package com.jalveria.util;

/**
 * Used with {@link MapUtil#mapByProperty(java.util.List, ListToMapByProperty)} to
 * allow objects to provide the key (e.g. Long id of a database entity).
 *
 * @param <K> key into the map
 * @param <V> value stored in the map
 */
public interface ListToMapByProperty<K, V> {

    /**
     * Values that return the same key are grouped under that key; a null key is allowed by the
     * HashMap.
     */
    K getMapKey(V value);
}
