/*
 * Guava Function that maps an entity to its id, for transforming collections of entities. A null
 * input throws NullPointerException.
 */
package com.jalveria.util.hibernate.model;

import com.google.common.base.Function;

import java.io.Serializable;

public class IdFunction<K extends Serializable & Comparable<K>> implements
		Function<AbstractEntity<K>, K> {
	@Override
	public K apply(AbstractEntity<K> input) {
		return input.getId();
	}
}
