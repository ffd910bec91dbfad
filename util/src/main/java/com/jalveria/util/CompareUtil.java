/*
 * Null-safe ordering: the static helpers compare two values and put nulls first or last depending
 * on a flag, handing only non-null pairs to compareTo or a given Comparator. The comparator
 * factories wrap these helpers. The bean-property variant first reads a named property from each
 * bean through PropertyUtils, then orders those values by the same null rule.
 */
package com.jalveria.util;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ObjectUtils;

/**
 * Compare Utils
 */
public final class CompareUtil {

    // Hide Helper
    private CompareUtil() {}

    // zu beachten: compareNullSafe mit nur zwei Parametern sortiert null nach hinten
    public static <T extends Comparable<T>> int compareNullSafe(final T pO1, final T pO2) {
    	return compareNullSafe(pO1, pO2, false);
    }
    
    /** Please use {@link ObjectUtils#equals} directly! */
    @Deprecated
    public static boolean equalsNullSafe(Object obj1, Object obj2) {
    	return ObjectUtils.equals(obj1, obj2);
    }
    
    /**
     * With pNullFirst true, (null, "a") gives -1, so null sorts before "a"; with false it gives 1.
     * Two nulls give 0 without calling compareTo.
     */
    public static <T extends Comparable<T>> int compareNullSafe(final T pO1, final T pO2, final boolean pNullFirst) {
        final int result;
        if (pO1 == null && pO2 == null) result = 0;
        else if (pO1 == null) result = pNullFirst?-1:1;
        else if (pO2 == null) result = pNullFirst?1:-1;
        else result = pO1.compareTo(pO2);
        return result;
    }

    public static <T> int compareNullSafe(
    		final T pO1, final T pO2, final boolean pNullFirst,
    		final Comparator<T> pComp) {
    	final int result;
        if (pO1 == null && pO2 == null) result = 0;
        else if (pO1 == null) result = pNullFirst?-1:1;
        else if (pO2 == null) result = pNullFirst?1:-1;
        else result = pComp.compare(pO1, pO2);
        return result;
	}

    public static <T> int compareNullSafe(
    		final T pO1, final T pO2, final Comparator<T> pComp) {
    	// Defaults to nulls last, matching the two-argument Comparable form.
    	return compareNullSafe(
				pO1, pO2, false, pComp);
    }

    public static <T> Comparator<T> getNullSafeComparator(final Comparator<T> pComparator, final boolean pNullFirst) {
        // The returned comparator captures pComparator and pNullFirst, and each compare call runs
        // through compareNullSafe.
        Comparator<T> result = new Comparator<T>() {
            public int compare(final T pO1, final T pO2) {
                return compareNullSafe(pO1, pO2, pNullFirst, pComparator);
            }
        };
        return result;
    }
    
    /**
     * Erzeugt einen Comparator zum Vergleich einer Bean-Property.
     * 
     * @param pBeanClass Klasse der Beans
     * @param pBeanPropertyComparator Comparator für die Werte der Bean-Property
     * @param pBeanProperty Property
     * @param pNullFirst ob null vorne (true) oder hinten (false) einsortiert wird
     * @return Comparator
     */
    public static <T, K extends Comparable<K>> Comparator<T> getNullSafeBeanPropertyComparator(
    		Class<T> pBeanClass,
            final Comparator<K> pBeanPropertyComparator,
            final String pBeanProperty, 
            final boolean pNullFirst) {
    	return new Comparator<T>() {
            public int compare(T pO1, T pO2) {
            	try {
	            	// Null beans are ordered before any property is read, so PropertyUtils never
	            	// receives a null bean.
	            	if (pO1 == null && pO2 == null) return 0;
	            	else if (pO1 == null) return pNullFirst?-1:1;
	            	else if (pO2 == null) return pNullFirst?1:-1;
	            	K o1BeanValue, o2BeanValue;
	            	// The casts to K are unchecked under erasure, so no type check happens here.
	            	o1BeanValue = (K)PropertyUtils.getProperty(pO1, pBeanProperty);
	            	o2BeanValue = (K)PropertyUtils.getProperty(pO2, pBeanProperty);
	                // Null property values follow the same pNullFirst rule as null beans.
	                return compareNullSafe(o1BeanValue, o2BeanValue, pNullFirst, pBeanPropertyComparator);
            	} catch (IllegalAccessException e) {
            		// Comparator.compare cannot throw checked exceptions, so reflection failures
            		// are wrapped unchecked.
            		throw new RuntimeException(e);
            	} catch (InvocationTargetException e) {
            		throw new RuntimeException(e);
            	} catch (NoSuchMethodException e) {
            		throw new RuntimeException(e);
            	}
            }
        };
    }
}
