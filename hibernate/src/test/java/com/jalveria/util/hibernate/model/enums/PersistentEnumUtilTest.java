/*
 * Checks PersistentEnumUtil against Color, whose constants carry the ids 10, 20 and 30, and
 * against Company entities whose Integer id is matched to those ids. No database or Spring context
 * is involved.
 */
package com.jalveria.util.hibernate.model.enums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalveria.util.hibernate.model.AbstractEntity;
import com.jalveria.util.hibernate.testapp.Color;
import com.jalveria.util.hibernate.testapp.Company;

import org.junit.Test;

public class PersistentEnumUtilTest {

	@Test
	public void ordinalsAreTheIds() {
		// For a class the ids follow declaration order, for an array the given order; a null class
		// gives an empty array instead of throwing.
		assertArrayEquals(new Integer[] { 10, 20, 30 }, PersistentEnumUtil.getOrdinals(Color.class));
		assertArrayEquals(new Integer[] { 30, 10 }, PersistentEnumUtil.getOrdinals(new Color[] { Color.BLUE, Color.RED }));
		assertEquals(0, PersistentEnumUtil.getOrdinals((Class<Color>) null).length);
	}

	@Test
	public void matchesByInteger() {
		// 20 is GREEN's id and 30 belongs to BLUE, which is not offered; null matches nothing, and
		// get returns null for an unknown id such as 99 or for null.
		assertTrue(PersistentEnumUtil.equalsOneOf(20, Color.RED, Color.GREEN));
		assertFalse(PersistentEnumUtil.equalsOneOf(30, Color.RED, Color.GREEN));
		assertFalse(PersistentEnumUtil.equalsOneOf((Integer) null, Color.RED));
		assertEquals(Color.BLUE, PersistentEnumUtil.get(Color.class, 30));
		assertNull(PersistentEnumUtil.get(Color.class, 99));
		assertNull(PersistentEnumUtil.get(Color.class, (Integer) null));
		assertTrue(PersistentEnumUtil.contains(Color.class, 10));
		assertFalse(PersistentEnumUtil.contains(Color.class, 11));
	}

	@Test
	public void matchesByEntityId() {
		// A company with id 20 stands for GREEN through its id alone; its name plays no part, id 5
		// matches no color, and a null entity is never contained.
		AbstractEntity<Integer> green = new Company(20, "x");
		assertTrue(PersistentEnumUtil.equalsOneOf(green, Color.RED, Color.GREEN));
		assertFalse(PersistentEnumUtil.equalsOneOf(green, Color.RED));
		assertFalse(PersistentEnumUtil.equalsOneOf((AbstractEntity<Integer>) null, Color.RED));
		assertEquals(Color.GREEN, PersistentEnumUtil.get(Color.class, green));
		assertTrue(PersistentEnumUtil.contains(Color.class, green));
		assertFalse(PersistentEnumUtil.contains(Color.class, new Company(5, "x")));
		assertFalse(PersistentEnumUtil.contains(Color.class, (AbstractEntity<Integer>) null));
	}
}
