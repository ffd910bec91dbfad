/*
 * Gives mapped entities equality and hashing based on their id, so instances with the same id
 * match in sets and maps. equals first requires both objects to resolve to the same class through
 * the shared helper, then compares ids.
 */
package com.jalveria.util.hibernate.model;

import com.jalveria.util.hibernate.ProjectionPropertyResultTransformerProxyFactoryFactory;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@MappedSuperclass
public abstract class AbstractSetEntity<T extends Serializable & Comparable<T>> extends AbstractEntity<T> {

	private static final long serialVersionUID = -944892647437160108L;

	@Override
	public int hashCode() {
		// The hash is built only from the id, which matches equals. Unsaved instances with a null
		// id all get the same hash.
		return new HashCodeBuilder(61, 17).append(getId()).toHashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}

		// Both sides go through the same helper, so this and obj are resolved the same way before
		// their classes are compared.
		if (ProjectionPropertyResultTransformerProxyFactoryFactory.getClass(this) != ProjectionPropertyResultTransformerProxyFactoryFactory
				.getClass(obj)) {
			return false;
		}
		AbstractEntity<?> other = (AbstractEntity<?>) obj;

		// Wanneer beide PK leeg zijn, telt alleen de referentiegelijkheid.
		if ((this.getId() == null) && (other.getId() == null)) {
			// Two unsaved instances are equal only when they are the same object.
			return this == other;
		}

		// If exactly one id is null, EqualsBuilder reports the objects as unequal.
		return new EqualsBuilder().append(this.getId(), other.getId()).isEquals();
	}
}
