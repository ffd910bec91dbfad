/*
 * Exercises MapUtil's map builders. Maps can be built from parallel key and value lists and
 * extended with more pairs. They can also be built from alternating key/value arguments checked
 * against given classes, or by grouping a list into lists under a computed key. Each test builds
 * its own maps, so nothing is shared between tests.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MapUtilTest {

    @Test
    public void createsFromListsAndAdds() {
        // Key "a" occurs twice, so the later value 3 replaces 1 and the map ends with two entries.
        Map<String, Integer> map = MapUtil.create(Arrays.asList("a", "b", "a"), Arrays.asList(1, 2, 3));
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(3), map.get("a"));
        MapUtil.add(map, Arrays.asList("c"), Arrays.asList(4));
        assertEquals(Integer.valueOf(4), map.get("c"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesListsOfOtherSizes() {
        // Lists of sizes one and zero are refused rather than paired as far as the shorter list
        // reaches.
        MapUtil.add(new HashMap<String, Integer>(), Arrays.asList("a"), Collections.<Integer> emptyList());
    }

    @Test
    public void createsFromKeyValueArguments() {
        // A null value is accepted and stored under its key, as containsKey shows.
        Map<String, Integer> map = MapUtil.create(String.class, Integer.class, "a", 1, "b", null);
        assertEquals(Integer.valueOf(1), map.get("a"));
        assertTrue(map.containsKey("b"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesOddArgumentCount() {
        // Five arguments cannot form whole key/value pairs.
        MapUtil.create(String.class, Integer.class, "a", 1, "b");
    }

    @Test(expected = ClassCastException.class)
    public void refusesKeyOfWrongType() {
        // The integer key does not match the declared String key class.
        MapUtil.create(String.class, Integer.class, 1, 1);
    }

    @Test(expected = ClassCastException.class)
    public void refusesValueOfWrongType() {
        MapUtil.create(String.class, Integer.class, "a", "b");
    }

    @Test
    public void mapsByProperty() {
        // Elements with the same key keep their list order: "ab" comes before "de" under length 2.
        Map<Integer, List<String>> byLength = MapUtil.mapByProperty(Arrays.asList("ab", "c", "de"),
                new ListToMapByProperty<Integer, String>() {
                    public Integer getMapKey(final String value) {
                        return value.length();
                    }
                });
        assertEquals(Arrays.asList("ab", "de"), byLength.get(2));
        assertEquals(Arrays.asList("c"), byLength.get(1));
        // A null list with a null callback yields an empty map instead of an exception.
        assertTrue(MapUtil.mapByProperty(null, null).isEmpty());
    }
}
