/*
 * Wraps a Criterion so that its SQL is rendered through CriteriaQueryWithoutProjectionWrapper,
 * which resolves property columns against the entity instead of any projection. Typed parameter
 * values still come from the unwrapped query.
 */
package com.jalveria.util.hibernate;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.engine.spi.TypedValue;

public class CriterionWithoutProjectionWrapper implements Criterion {

	private static final long serialVersionUID = -5931387637204469524L;

	private Criterion wrapped;

	public CriterionWithoutProjectionWrapper(Criterion criterion) {
		this.wrapped = criterion;
	}

	@Override
	public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery) {
		return wrapped.toSqlString(criteria, new CriteriaQueryWithoutProjectionWrapper(criteriaQuery));
	}

	@Override
	public TypedValue[] getTypedValues(Criteria criteria, CriteriaQuery criteriaQuery) {
		return wrapped.getTypedValues(criteria, criteriaQuery);
	}

}
