package com.jalveria.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility methods for working with {@link Map}s
 */
public final class MapUtil {

    private MapUtil() {
    }

    /**
     * Create a map by pairing each key with the value at the same position.
     *
     * @param keys list of keys.
     * @param values list of values.
     * @param <K>  key into the map
     * @param <V>  value held in the map

     * @return new map with all of the keys and values set
     */
    public static <K, V> Map<K, V> create(List<K> keys, List<V> values) {
        // The capacity of twice the key count keeps the map under its default load factor, so no
        // rehash happens while filling.
        return add(new HashMap<K, V>(keys.size() * 2), keys, values);
    }

    /**
     * Add to the provided map the supplied keys and values.
     *
     * @param map contain populated map
     * @param keys list of keys
     * @param values list of values
     * @param <K>  key into the map
     * @param <V>  value held in the map
     *
     * @return map
     */
    public static <K, V> Map<K, V> add(Map<K, V> map, List<K> keys, List<V> values) {

        // Mismatched sizes are rejected before anything is put, leaving the map untouched.
        if (keys.size() != values.size()) {
            throw new IllegalArgumentException("Number of keys " + keys.size() + " must match the number of values " + values.size());
        }

        for (int i = 0; i < keys.size(); i++) {
            // A duplicate key keeps the value at the later position.
            map.put(keys.get(i), values.get(i));
        }

        return map;
    }

    /**
     * Map create utility method, argument can be contained in the following groupings [key value].  An odd number of arguments is
     * rejected.  This is a strongly typed implementation that checks all keys and values are of the provided classes.
     *
     * Example:<code>
     *     MapUtil.create(UUID.class, Enum.class, uuid, ENUM, [otheruuid, otherENUM],..);
     * </code>
     *
     * @param keyClass  the key idntifier in the map
     * @param valueClass the desired value type in the map
     * @param keyAndValues the alternating key and value
     * @param <K>  key into the map
     * @param <V>  value held in the map
     *
     * @return contained map
     */
    public static <K, V> Map<K, V> create(Class<K> keyClass, Class<V> valueClass, Object... keyAndValues) {
        // Odd counts are rejected, for example three arguments would leave the last key without a
        // value.
        if (keyAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Expected even number of arguments and not " + keyAndValues.length + " : " + Arrays.toString(keyAndValues));
        }
        final Map<K, V> map = new HashMap<K, V>(Math.max(2, keyAndValues.length));

        for (int i = 0; i < keyAndValues.length; i += 2) {
            // Verify input, noting that for keys and values a null element is acceptable.
            if (keyAndValues[i] != null && !keyClass.isInstance(keyAndValues[i])) {
                // A failed check throws before that pair is added, and the partly filled map is
                // discarded.
                throw new ClassCastException("Argument " + i + " should be a " + keyClass + " and not a "
                        + keyAndValues[i].getClass() + " : " + keyAndValues[i]);
            } else if (keyAndValues[i + 1] != null && !valueClass.isInstance(keyAndValues[i + 1])) {
                throw new ClassCastException("Argument " + (i + 1) + " should be a " + valueClass + " and not a "
                        + keyAndValues[i + 1].getClass() + " : " + keyAndValues[i + 1]);
            }
            // WARNING: Raw cast, have checked for use.
            @SuppressWarnings("unchecked")
            final K key = (K) keyAndValues[i];
            // WARNING: Raw cast, have checked for use.
            @SuppressWarnings("unchecked")
            final V value = (V)keyAndValues[i+1];
            // A repeated key keeps the last value given for it.
            map.put(key, value);
        }
        return map;
    }

    /**
     * Map the supplied list into a map containing a list of values.
     *
     * If list is null or empty then the returned value will be empty.
     *
     * @param list of elements.
     * @param mapper responsible for extracting the key for a provided value.
     * @param <K>  key into the map
     * @param <V>  value held in the map
     *
     * @return Non-null map, the map can contain sets of list.  Each list will contain all mappings. Order is not preserved.
     */
    public static <K, V> Map<K, List<V>> mapByProperty(List<V> list, ListToMapByProperty<K, V> mapper) {
        final Map<K, List<V>> map = new HashMap<K, List<V>>();

        // A null or empty list gives an empty, non-null map.
        if (null != list && !list.isEmpty()) {
            for (V value : list) {
                // Extract the key from entry
                K key = mapper.getMapKey(value);

                // A stored list is never null, so a null result means the key has not been seen
                // yet.
                List<V> listByKey = map.get(key);
                if (listByKey == null) {
                    // First time encountered this key, therefore create a list to hold values.
                    listByKey = new ArrayList<V>();
                    map.put(key, listByKey);
                }
                // Within each key the values keep the order of the input list.
                listByKey.add(value);
            }
        }
        return map;
    }
}
