/*
 * List of property-name and sort-direction pairs, usable as the order argument of
 * ProjectionPropertyCriteriaUtil. Its add returns the list so calls chain, e.g.
 * newInstance().add("name", ASC).add("id", DESC). emptyList returns a new mutable list on every
 * call.
 */
package com.jalveria.util.hibernate;

import com.jalveria.util.Tuple;

import java.util.ArrayList;

public class OrderTypeList extends ArrayList<Tuple<String, OrderTypeEnum>> {

  private static final long serialVersionUID = 1L;

  public static final OrderTypeList newInstance() {
    return new OrderTypeList();
  }

  public static final OrderTypeList singletonList(String property, OrderTypeEnum order) {
    OrderTypeList result = newInstance();
    result.add(property, order);
    return result;
  }

  public static final OrderTypeList emptyList() {
    return newInstance();
  }

  public OrderTypeList add(String property, OrderTypeEnum order) {
    add(new Tuple<String, OrderTypeEnum>(property, order));
    return this;
  }
}
