/*
 * Turns each projection row into a Tuple holding the column whose alias equals the key alias and
 * the column whose alias equals the value alias. Either side stays null when no alias matches, and
 * if an alias repeats, the later column wins.
 */
package com.jalveria.util.hibernate;

import com.jalveria.util.Tuple;

import org.apache.commons.lang.ObjectUtils;
import org.hibernate.transform.BasicTransformerAdapter;

public final class TupleResultTransformer<K, V> extends BasicTransformerAdapter {

    private static final long serialVersionUID = -4876947477957259916L;

    private String keyAlias;
    private String valueAlias;

    private TupleResultTransformer(String keyAlias, String valueAlias) {
        this.keyAlias = keyAlias;
        this.valueAlias = valueAlias;
    }

    /**
     * @see org.hibernate.transform.ResultTransformer#transformTuple(java.lang.Object[], java.lang.String[])
     */
    @SuppressWarnings("unchecked")
    public Object transformTuple(Object[] tuple, String[] aliases) {

        K key = null;
        V value = null;

        // ObjectUtils.equals is null-safe, so a null alias matches only a null entry; when both
        // aliases are equal, key and value get the same column.
        for (int i = 0; i < tuple.length; i++) {
            if (ObjectUtils.equals(keyAlias, aliases[i])) {
                // The casts are unchecked, so a wrong type shows up only where the Tuple's
                // contents are used.
                key = (K) tuple[i];
            }
            if (ObjectUtils.equals(valueAlias, aliases[i])) {
                value = (V) tuple[i];
            }
        }
        return new Tuple<K, V>(key, value);
    }

    public static <K, V> TupleResultTransformer<K, V> newInstance(String keyAlias, String valueAlias) {
        return new TupleResultTransformer<K, V>(keyAlias, valueAlias);
    }
}
