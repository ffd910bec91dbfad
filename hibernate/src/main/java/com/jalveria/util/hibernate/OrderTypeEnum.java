package com.jalveria.util.hibernate;

/**
 * The ordering values supported by {@link ProjectionPropertyCriteriaUtil}.
 */
public enum OrderTypeEnum {
  /**
   * ASC and DESC are the only orderings handled by addOrder.
   */
  ASC, DESC
}
