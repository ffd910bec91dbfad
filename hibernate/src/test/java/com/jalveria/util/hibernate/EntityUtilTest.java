/*
 * Exercises the static lookups over a list of City entities in which two share a name, and the
 * cached lookup that falls back to a loader.
 */
package com.jalveria.util.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalveria.util.hibernate.testapp.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EntityUtilTest {

	private final City berlin = new City(1L, "Berlin");
	private final City amsterdam = new City(2L, "Amsterdam");
	private final City berlin2 = new City(3L, "Berlin");
	/**
	 * berlin and berlin2 share a name, so the property lookups show the difference between
	 * first-match and all-matches behaviour.
	 */
	private final List<City> cities = Arrays.asList(berlin, amsterdam, berlin2);

	@Test
	public void findsByIdAndByProperty() {
		assertEquals(Long.valueOf(1L), EntityUtil.getIdNullSafe(berlin));
		assertNull(EntityUtil.getIdNullSafe((City) null));
		assertEquals(Long.valueOf(2L), EntityUtil.nullSafeId(amsterdam));
		assertNull(EntityUtil.nullSafeId(null));
		assertSame(amsterdam, EntityUtil.find(cities, 2L));
		assertNull(EntityUtil.find(cities, 9L));
		assertNull(EntityUtil.find(Collections.<City> emptyList(), 1L));
		assertTrue(EntityUtil.contains(cities, 3L));
		assertFalse(EntityUtil.contains(cities, 9L));
		// The first match in list order is returned: berlin, not berlin2.
		assertSame(berlin, EntityUtil.find(cities, "name", "Berlin"));
		assertNull(EntityUtil.find(cities, "name", "Paris"));
		assertEquals(Arrays.asList(berlin, berlin2), EntityUtil.findAll(cities, "name", "Berlin"));
		// The ids are copied into a list so their iteration order, expected to follow the input
		// list, can be compared.
		assertEquals(Arrays.asList(1L, 2L, 3L), new ArrayList<Long>(EntityUtil.getIds(cities)));
	}

	@Test(expected = RuntimeException.class)
	public void unknownPropertyFails() {
		EntityUtil.find(cities, "unknown", "x");
	}

	@Test
	public void findsThroughACacheWithALoader() {
		List<City> cache = new ArrayList<City>(Arrays.asList(berlin));
		final List<Long> loaded = new ArrayList<Long>();
		// Records each id the loader is asked for, and returns a city only for 2.
		EntityLoader<City, Long> loader = new EntityLoader<City, Long>() {
			public City load(Long id) {
				loaded.add(id);
				return id == 2L ? amsterdam : null;
			}
		};
		// A cache hit returns the cached instance without calling the loader.
		assertSame(berlin, EntityUtil.find(cache, 1L, loader));
		assertSame(amsterdam, EntityUtil.find(cache, 2L, loader));
		// The second lookup of 2 is served from the cache, since the first one added amsterdam to
		// it, so loaded holds 2 only once.
		assertSame(amsterdam, EntityUtil.find(cache, 2L, loader));
		assertNull(EntityUtil.find(cache, 9L, loader));
		// A null id returns null without calling the loader. The loader's null for 9 is not
		// cached, leaving two entries.
		assertNull(EntityUtil.find(cache, (Long) null, loader));
		assertEquals(Arrays.asList(2L, 9L), loaded);
		assertEquals(2, cache.size());
	}
}
