/*
 * Base for entities whose id is an enum constant. Instances are ordered by comparing ids through
 * CompareUtil.compareNullSafe, and a null argument is passed on as a null id.
 */
package com.jalveria.util.hibernate.model;

import com.jalveria.util.CompareUtil;

public abstract class AbstractEnumEntity<C extends AbstractEnumEntity<C, E>, E extends Enum<E>>
		extends AbstractSetEntity<E> implements Comparable<C> {

	private static final long serialVersionUID = 1L;

	@Override
	public int compareTo(C o) {
		return CompareUtil.compareNullSafe(getId(), o == null ? null : o.getId());
	}
}
