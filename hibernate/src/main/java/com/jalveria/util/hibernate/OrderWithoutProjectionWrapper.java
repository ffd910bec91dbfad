/*
 * Order that delegates to a wrapped Order, but renders its SQL against the criteria query wrapped
 * in CriteriaQueryWithoutProjectionWrapper. The superclass is built with a null property and
 * descending direction, so only the overridden methods carry the wrapped order's behaviour.
 */
package com.jalveria.util.hibernate;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Order;

public class OrderWithoutProjectionWrapper extends Order {

  private static final long serialVersionUID = 8353726780891003767L;

  private final Order wrapped;

  public OrderWithoutProjectionWrapper(Order order) {
    super(null, false);
    wrapped = order;
  }

  @Override
  public String toString() {
    return wrapped.toString();
  }

  /**
   * Case-insensitivity is set on the wrapped order, and the wrapper is returned so chained calls
   * keep the wrapping.
   */
  @Override
  public Order ignoreCase() {
    wrapped.ignoreCase();
    return this;
  }

  @Override
  public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery) {
    return wrapped.toSqlString(criteria, new CriteriaQueryWithoutProjectionWrapper(criteriaQuery));
  }

  public static OrderWithoutProjectionWrapper asc(String propertyName) {
    return new OrderWithoutProjectionWrapper(Order.asc(propertyName));
  }

  public static OrderWithoutProjectionWrapper desc(String propertyName) {
    return new OrderWithoutProjectionWrapper(Order.desc(propertyName));
  }

}
