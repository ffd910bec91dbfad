package com.jalveria.util;

/**
 * A key/value pair.
 * 
 * @param <K> type of the key
 * @param <V> type of the value
 */
public class Tuple<K, V> {
    /**
     * Both parts are fixed once built and may be null. This class defines no equals or hashCode of
     * its own.
     */
    private final K key;
    private final V value;

    public Tuple(final K key, final V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> Tuple<K, V> createTuple(final K key, final V value) {
        return new Tuple<K, V>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
