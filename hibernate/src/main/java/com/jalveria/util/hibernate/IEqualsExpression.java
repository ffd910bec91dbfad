/*
 * Hibernate criterion for case-insensitive equality on a single-column property. The SQL wraps the
 * column in the dialect's lowercase function, and the value is bound after Java lowercases it, so
 * both sides compare in lower case. A null value becomes an "is null" test with no bound
 * parameter; toSqlString and getTypedValues must agree on this, since each ? is paired with one
 * typed value.
 */
package com.jalveria.util.hibernate;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.spi.TypedValue;

public class IEqualsExpression implements Criterion {

  private static final long serialVersionUID = -8323453117923063515L;
  private static final TypedValue[] NO_VALUES = new TypedValue[0];
  private final String propertyName;
  private final Object value;

  public IEqualsExpression(String propertyName, Object value) {
    this.propertyName = propertyName;
    this.value = value;
  }

  @Override
  public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery) {
    Dialect dialect = criteriaQuery.getFactory().getDialect();

    String[] columns = criteriaQuery.getColumnsUsingProjection(criteria, propertyName);
    // A property mapped to several columns, such as a component, is rejected because one lowercase
    // call covers one column.
    if (columns.length != 1) {
      throw new HibernateException("iequals may only be used with single-column properties");
    }

    if (value == null) {
      return columns[0] + " is null";
    }

    return dialect.getLowercaseFunction() + '(' + columns[0] + ") = ?";
  }

  @Override
  public TypedValue[] getTypedValues(Criteria criteria, CriteriaQuery criteriaQuery) {
    if (value == null) {
      return NO_VALUES;
    }

    return new TypedValue[] { criteriaQuery.getTypedValue(criteria, propertyName,
        value == null ? null : value.toString().toLowerCase()) };
  }

  @Override
  public String toString() {
    return propertyName + " ieq " + value;
  }

}
