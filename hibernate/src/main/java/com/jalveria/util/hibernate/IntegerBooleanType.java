/*
 * Hibernate boolean type stored in an integer column, with true written as 1 and false as 0;
 * subclasses can change the pair by overriding getTrueInt and getFalseInt.
 */
package com.jalveria.util.hibernate;

import org.hibernate.dialect.Dialect;
import org.hibernate.type.BooleanType;
import org.hibernate.type.descriptor.java.BooleanTypeDescriptor;
import org.hibernate.type.descriptor.sql.IntegerTypeDescriptor;

public class IntegerBooleanType extends BooleanType {

  private static final long serialVersionUID = 7956326660457400502L;

  public IntegerBooleanType() {
    super(IntegerTypeDescriptor.INSTANCE, BooleanTypeDescriptor.INSTANCE);
  }

  protected Integer getTrueInt() {
    return 1;
  }

  protected Integer getFalseInt() {
    return 0;
  }

  @Override
  public Boolean stringToObject(String string) {
    // Null or empty text maps to null. Any number other than the true value maps to false, so "2"
    // gives FALSE, and non-numeric text throws NumberFormatException.
    if (string == null || string.length() == 0) {
      return null;
    }

    return getTrueInt() == Integer.valueOf(string) ? Boolean.TRUE : Boolean.FALSE;
  }

  @Override
  public String objectToSQLString(Boolean value, Dialect dialect) {
    return String.valueOf(value ? getTrueInt() : getFalseInt());
  }

}
