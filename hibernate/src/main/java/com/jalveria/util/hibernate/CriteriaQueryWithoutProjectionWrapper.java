/*
 * Decorates a Hibernate CriteriaQuery so that column lookups through getColumnsUsingProjection
 * never consult the projection. Instead they resolve the property directly against the columns of
 * the owning entity's persister. Every other method passes straight through to the wrapped query.
 * The wrapped query also supplies the factory, entity name, SQL alias and property name that the
 * direct lookup combines.
 */
package com.jalveria.util.hibernate;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.engine.spi.TypedValue;
import org.hibernate.persister.entity.PropertyMapping;
import org.hibernate.type.Type;

public class CriteriaQueryWithoutProjectionWrapper implements CriteriaQuery {

	/**
	 * The query being decorated. It is set once in the constructor and never replaced.
	 */
	private final CriteriaQuery wrapped;

	public CriteriaQueryWithoutProjectionWrapper(final CriteriaQuery criteriaQuery) {
		wrapped = criteriaQuery;
	}

	/**
	 * Where a projection-aware lookup could match the path to a projection first, this always
	 * takes the direct entity column lookup.
	 */
	@Override
	public String[] getColumnsUsingProjection(Criteria criteria, String propertyPath) {
		return getColumns(criteria, propertyPath);
	}

	/**
	 * Finds the entity that owns the property for this subcriteria, then asks that entity's
	 * persister for the columns, qualified by the SQL alias of the subcriteria. All four inputs
	 * come from the wrapped query.
	 */
	private String[] getColumns(final Criteria subcriteria, final String propertyName)
	{
		return getPropertyMapping(getEntityName(subcriteria, propertyName)).toColumns(
				getSQLAlias(subcriteria, propertyName), getPropertyName(propertyName));
	}

	private PropertyMapping getPropertyMapping(final String entityName)
			{
		// Throws ClassCastException if the persister for the entity does not implement
		// PropertyMapping.
		return (PropertyMapping) getFactory().getEntityPersister(entityName);
	}

	@Override
	public SessionFactoryImplementor getFactory() {
		return wrapped.getFactory();
	}

	@Override
	public String getColumn(Criteria criteria, String propertyName) {
		return wrapped.getColumn(criteria, propertyName);
	}

	@Override
	public Type getType(Criteria criteria, String propertyName) {
		return wrapped.getType(criteria, propertyName);
	}

	@Override
	public Type getTypeUsingProjection(Criteria criteria, String propertyName) {
		return wrapped.getTypeUsingProjection(criteria, propertyName);
	}

	@Override
	public TypedValue getTypedValue(Criteria criteria, String propertyName, Object value) {
		return wrapped.getTypedValue(criteria, propertyName, value);
	}

	@Override
	public String getEntityName(Criteria originalBuilder) {
		return wrapped.getEntityName(originalBuilder);
	}

	@Override
	public String getEntityName(Criteria origCriteria, String propertyName) {
		return wrapped.getEntityName(origCriteria, propertyName);
	}

	@Override
	public String getSQLAlias(Criteria criteria) {
		return wrapped.getSQLAlias(criteria);
	}

	@Override
	public String getSQLAlias(Criteria criteria, String propertyName) {
		return wrapped.getSQLAlias(criteria, propertyName);
	}

	@Override
	public String getPropertyName(String propertyName) {
		return wrapped.getPropertyName(propertyName);
	}

	@Override
	public String[] getIdentifierColumns(Criteria criteria) {
		return wrapped.getIdentifierColumns(criteria);
	}

	@Override
	public Type getIdentifierType(Criteria criteria) {
		return wrapped.getIdentifierType(criteria);
	}

	@Override
	public TypedValue getTypedIdentifierValue(Criteria crit, Object value) {
		return wrapped.getTypedIdentifierValue(crit, value);
	}

	@Override
	public String generateSQLAlias() {
		return wrapped.generateSQLAlias();
	}

	/**
	 * Unlike getColumnsUsingProjection, these two column lookups go to the wrapped query, so they
	 * keep its own projection handling.
	 */
	@Override
	public String[] getColumns(String propertyName, Criteria subcriteria) throws HibernateException {
		return wrapped.getColumns(propertyName, subcriteria);
	}

	@Override
	public String[] findColumns(String propertyName, Criteria subcriteria) throws HibernateException {
		return wrapped.findColumns(propertyName, subcriteria);
	}

}
