package com.jalveria.util.hibernate.model;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

/**
 * Base of every entity. Each entity maps its own id and returns it from {@link #getId()}.
 *
 * @param <T> type of the id
 */
@MappedSuperclass
public abstract class AbstractEntity<T extends Serializable & Comparable<T>> implements Identifiable<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Abstract so that each subclass maps its own id. The Comparable bound lets ids be sorted.
	 */
	@Override
	public abstract T getId();
}
