/*
 * Maps a Java Boolean onto a SMALLINT column, writing 1 for true and 0 for false, and reads
 * literal strings back by comparing them with the true value.
 */
package com.jalveria.util.hibernate;

import org.hibernate.dialect.Dialect;
import org.hibernate.type.BooleanType;
import org.hibernate.type.descriptor.java.BooleanTypeDescriptor;
import org.hibernate.type.descriptor.sql.SmallIntTypeDescriptor;

public class ShortBooleanType extends BooleanType {

    private static final long serialVersionUID = 7956326660457400502L;

    public ShortBooleanType() {
        super(SmallIntTypeDescriptor.INSTANCE, BooleanTypeDescriptor.INSTANCE);
    }

    protected Short getTrueShort() {
        return (short) 1;
    }

    protected Short getFalseShort() {
        return (short) 0;
    }

    @Override
    public Boolean stringToObject(String string) {
        if (string == null || string.length() == 0) {
            return null;
        } else {
            // The text is parsed as an integer, so "1" gives TRUE, "0" or "2" give FALSE, and
            // non-numeric text throws NumberFormatException.
            return getTrueShort().shortValue() == Integer.valueOf(string).shortValue() ? Boolean.TRUE : Boolean.FALSE;
        }
    }

    @Override
    public String objectToSQLString(Boolean value, Dialect dialect) {
        // The value is unboxed, so it must not be null.
        return String.valueOf(value ? getTrueShort() : getFalseShort());
    }
}
