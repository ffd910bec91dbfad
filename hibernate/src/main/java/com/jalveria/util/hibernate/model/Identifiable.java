/*
 * Contract for serializable objects that expose a serializable, comparable id.
 */
package com.jalveria.util.hibernate.model;

import java.io.Serializable;

public interface Identifiable<ID extends Serializable & Comparable<ID>> extends Serializable {
	ID getId();
}
