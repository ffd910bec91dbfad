/*
 * Tells Hibernate Example queries to skip null and empty-string property values, so only those
 * properties that have values constrain the match. Whitespace-only strings are still included.
 */
package com.jalveria.util.hibernate;

import org.hibernate.criterion.Example;
import org.hibernate.type.Type;

public class ExcludeEmptyStringsPropertySelector implements Example.PropertySelector {

	private static final long serialVersionUID = -7136726531096623819L;

	@Override
	public boolean include(Object value, String propertyName, Type type) {
		if (value == null) return false;
		if (value instanceof String) {
			if ("".equals(value)) return false;
		}
		return true;

	}

}
