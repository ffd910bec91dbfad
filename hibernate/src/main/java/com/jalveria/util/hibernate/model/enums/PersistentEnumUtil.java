/*
 * Converts between enum constants that implement PersistentEnum and the integer ids stored in the
 * database. Lookups scan all constants and compare ids with ObjectUtils.equals, so boxed Integers
 * are compared by value. The entity overloads read getId() from an AbstractEntity<Integer> and
 * then behave like the Integer overloads. A null value or entity gives null or false rather than
 * an exception.
 */
package com.jalveria.util.hibernate.model.enums;

import com.jalveria.util.hibernate.model.AbstractEntity;

import java.util.EnumSet;

import org.apache.commons.lang.ObjectUtils;

public final class PersistentEnumUtil {
	private PersistentEnumUtil() {
	}

	/**
	 * A null class gives an empty array. Otherwise the ids come back in declaration order.
	 */
	public static <T extends Enum<T> & PersistentEnum> Integer[] getOrdinals(Class<T> enumImplClass) {
		if (null == enumImplClass) {
			return new Integer[0];
		}
		return getOrdinals(enumImplClass.getEnumConstants());
	}

	public static <T extends Enum<T> & PersistentEnum> Integer[] getOrdinals(T[] enumValues) {
		Integer[] ids = new Integer[enumValues.length];
		for (int i = 0; i < enumValues.length; i++) {
			ids[i] = enumValues[i].getId();
		}
		return ids;
	}

	/**
	 * Overload for PersistentEnum implementations that are not enums. It runs the same loop; a
	 * null array throws NullPointerException.
	 */
	public static <T extends PersistentEnum> Integer[] getOrdinals(T[] enumValues) {
		Integer[] ids = new Integer[enumValues.length];
		for (int i = 0; i < enumValues.length; i++) {
			ids[i] = enumValues[i].getId();
		}
		return ids;
	}

	public static <T extends Enum<T> & PersistentEnum> boolean equalsOneOf(Integer value,
			T firstValue, T... otherValues) {
		if (null == value) {
			return false;
		}
		// EnumSet.of drops duplicate constants and iterates in declaration order. It throws
		// NullPointerException if firstValue or any other value is null.
		for (T val : EnumSet.of(firstValue, otherValues)) {
			if (ObjectUtils.equals(value, val.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: with constants A(id 3) and B(id 7), get(cls, 7) returns B and get(cls, 5) returns
	 * null. If two constants share an id, the one declared first is returned.
	 */
	public static <T extends Enum<T> & PersistentEnum> T get(Class<T> enumImplClass, Integer obj) {
		if (null == obj) {
			return null;
		}
		for (T val : enumImplClass.getEnumConstants()) {
			if (ObjectUtils.equals(obj, val.getId())) {
				return val;
			}
		}
		return null;
	}

	public static <T extends Enum<T> & PersistentEnum> boolean contains(Class<T> enumImplClass,
			Integer obj) {
		if (null == obj) {
			return false;
		}

		return null != get(enumImplClass, obj);
	}

	public static <T extends Enum<T> & PersistentEnum> boolean equalsOneOf(
			AbstractEntity<Integer> entity, T firstValue, T... otherValues) {
		if (null == entity) {
			return false;
		}
		for (T val : EnumSet.of(firstValue, otherValues)) {
			// An entity with a null id never matches, because every constant's id is a boxed
			// non-null int.
			if (ObjectUtils.equals(entity.getId(), val.getId())) {
				return true;
			}
		}
		return false;
	}

	public static <T extends Enum<T> & PersistentEnum> T get(Class<T> enumImplClass,
			AbstractEntity<Integer> entity) {
		if (null == entity) {
			return null;
		}
		return get(enumImplClass, entity.getId());
	}

	public static <T extends Enum<T> & PersistentEnum> boolean contains(Class<T> enumImplClass,
			AbstractEntity<Integer> entity) {

		// A null entity makes get return null, so the result is false.
		return null != get(enumImplClass, entity);
	}
}
