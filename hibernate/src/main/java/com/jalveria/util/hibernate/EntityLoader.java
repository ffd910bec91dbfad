/*
 * Loads one entity by its id; EntityUtil calls it when its cache misses.
 */
package com.jalveria.util.hibernate;

import com.jalveria.util.hibernate.model.AbstractEntity;

import java.io.Serializable;

public interface EntityLoader<T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> {

	T load(K id);
}
