package com.jalveria.util;

import com.jalveria.util.condition.AlwaysCondition;
import com.jalveria.util.condition.BeanCondition;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ObjectUtils;

/**
 * Utility Methoden zum Vergleichen und Kopieren von Bean-Properties.
 */
public class CopyPropertyUtil {

    /**
     * vergleicht und kopiert ein Property von einem Objekt (mit PropertyUtils.getProperty ) wenn unterschiedlich in ein anderes
     * mit (PropertyUtil.setProperty).
     * 
     * @param src das Objekt
     * @param tgt ziel Objekt
     * @param pPropertyName property Name
     * @return true wenn kopiert wurde. Ansonsten ist nichts zu tun!
     * @throws RuntimeException - entsteht aus diversen Fehlern bei getProperty bzw setProperty
     */
    public static <T> boolean compareAndCopyProperty(final T src, final T tgt, final String pPropertyName) {
        // Compares first and writes only on a difference, so tgt's setter is not called when the
        // values are already equal.
        try {
            Object srcValue, dstValue;
            try {
                // A null intermediate bean in a nested path such as a.b is read as a null value on
                // the source side.
                srcValue = PropertyUtils.getProperty(src, pPropertyName);
            } catch (NestedNullException e) {
                srcValue = null;
            }
            try {
                // On the target side a null intermediate bean is an error, because the later
                // setProperty could not reach the property either.
                dstValue = PropertyUtils.getProperty(tgt, pPropertyName);
            } catch (NestedNullException e) {
                throw new RuntimeException(e);
            }
            // Compares with equals, so for BigDecimal values that differ only in scale, such as
            // 1.0 and 1.00, the copy still happens.
            if (ObjectUtils.equals(srcValue, dstValue)) {
                return false;
            }
            // Returns true only after the set succeeds; a failing setter ends in RuntimeException
            // through the catch blocks below.
            PropertyUtils.setProperty(tgt, pPropertyName, srcValue);
            return true;
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Kopiert ein Property des orig Objektes mittels der der reflection des übergebenen String Namen (mit PropertyUtils
     * .getProperty ) in das dest (mit PropertyUtil.setProperty ).
     *  
     * @param pDest das dest Objekt
     * @param pOrig das orig Objekt
     * @param pProperty Name das Property, das im orig Obj vorhanden ist
     * @throws IllegalArgumentException - entsteht aus diversen Fehlern bei getProperty bzw setProperty
     */
    public static void copyProperty(final Object pDest, final Object pOrig, final String pProperty) {
        copyProperty(pDest, pOrig, pProperty, AlwaysCondition.ALWAYS);
    }

    /**
     * Kopiert ein Property des orig Objektes mittels der der reflection des übergebenen String Namen (mit PropertyUtils
     * .getProperty ) in das dest (mit PropertyUtil.setProperty ).
     * 
     * @param pDest das dest Objekt
     * @param pOrig das orig Objekt
     * @param pProperty Name das Property, das im orig Obj vorhanden ist
     * @param pBeanCondition Bedingungen
     * @throws IllegalArgumentException - entsteht aus diversen Fehlern bei getProperty bzw setProperty
     */
    public static void copyProperty(final Object pDest, final Object pOrig, final String pProperty, final BeanCondition pBeanCondition) {
        // The condition is tested against the source object; when it fails, nothing is read or
        // written.
        if (pBeanCondition.isValid(pOrig)) {
            try {
                try {
                    // The value is written as it is, with no copying or type conversion, so a
                    // mutable value becomes shared between both objects.
                    PropertyUtils.setProperty(pDest, pProperty, PropertyUtils.getProperty(pOrig, pProperty));
                } catch (NestedNullException e) {
                    // A null intermediate bean in the source path writes null into the target,
                    // which fails for a primitive target property.
                    PropertyUtils.setProperty(pDest, pProperty, null);
                }
            }
            catch (IllegalAccessException e) {
                // The three reflection exceptions are wrapped in IllegalArgumentException with
                // both ends of the copy named in the message.
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pProperty + " to " + pDest.getClass() + "." + pProperty, e);
            }
            catch (InvocationTargetException e) {
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pProperty + " to " + pDest.getClass() + "." + pProperty, e);
            }
            catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pProperty + " to " + pDest.getClass() + "." + pProperty, e);
            }
        }
    }

    /**
     * Kopiert ein Property des orig Objektes mittels der der reflection des übergebenen String Namen (mit PropertyUtils
     * .getProperty ) in das dest (mit PropertyUtil.setProperty ).
     * 
     * @param pDest das dest Objekt
     * @param pDestProperty Name das Property, das im dest Obj geschrieben werden soll
     * @param pOrig das orig Objekt
     * @param pOrigProperty Name das Property, das im orig Obj vorhanden ist
     * @throws IllegalArgumentException - entsteht aus diversen Fehlern bei getProperty bzw setProperty
     */
    public static void copyProperty(final Object pDest, final String pDestProperty, final Object pOrig, final String pOrigProperty) {
        copyProperty(pDest, pDestProperty, pOrig, pOrigProperty, AlwaysCondition.ALWAYS);
    }

    /**
     * Kopiert ein Property des orig Objektes mittels der der reflection des übergebenen String Namen (mit PropertyUtils
     * .getProperty ) in das dest (mit PropertyUtil.setProperty ) - wenn pBeanCondition.isValid(pOrig).
     * 
     * @param pDest das dest Objekt
     * @param pDestProperty Name das Property, das im dest Obj geschrieben werden soll
     * @param pOrig das orig Objekt
     * @param pOrigProperty Name das Property, das im orig Obj vorhanden ist
     * @param pBeanCondition Bedingungen
     * @throws IllegalArgumentException - entsteht aus diversen Fehlern bei getProperty bzw setProperty
     */
    public static void copyProperty(
            final Object pDest, 
            final String pDestProperty, 
            final Object pOrig, 
            final String pOrigProperty,
            final BeanCondition pBeanCondition) {
        // As in the single-name variant, only pOrig is tested, and the source and target property
        // names may differ.
        if (pBeanCondition.isValid(pOrig)) {
            try {
                try {
                    PropertyUtils.setProperty(pDest, pDestProperty, PropertyUtils.getProperty(pOrig, pOrigProperty));
                } catch (NestedNullException e) {
                    // A null on the source path is written as null; a NestedNullException on the
                    // target side is not caught here.
                    PropertyUtils.setProperty(pDest, pDestProperty, null);
                }
            }
            catch (IllegalAccessException e) {
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pOrigProperty + " to " + pDest.getClass() + "." + pDestProperty, e);
            }
            catch (InvocationTargetException e) {
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pOrigProperty + " to " + pDest.getClass() + "." + pDestProperty, e);
            }
            catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pOrigProperty + " to " + pDest.getClass() + "." + pDestProperty, e);
            }
        }
    }
    
    /**
     * Kopiert den Index des zu ermittelten Items in ein bestimmtes Property.
     *  
     * @param pDest das dest Objekt
     * @param pDestProperty Name das Property, das im dest Obj geschrieben werden soll
     * @param pOrig das orig Objekt
     * @param pOrigListProperty Name das Property, das im orig Obj vorhanden ist
     * @param pItem Element
     * @throws IllegalArgumentException - entsteht aus diversen Fehlern bei getProperty bzw setProperty
     */
    public static void copyItemIndex(
            final Object pDest, 
            final String pDestProperty, 
            final Object pOrig, 
            final String pOrigListProperty,
            final Object pItem) {
            try {
                // indexOf uses equals and writes -1 when pItem is absent; a null list throws
                // NullPointerException, which is not wrapped.
                PropertyUtils.setProperty(pDest, pDestProperty, ((List)PropertyUtils.getProperty(pOrig, pOrigListProperty)).indexOf(pItem));
            }
            catch (IllegalAccessException e) {
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pOrigListProperty + " to " + pDest.getClass() + "." + pDestProperty, e);
            }
            catch (InvocationTargetException e) {
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pOrigListProperty + " to " + pDest.getClass() + "." + pDestProperty, e);
            }
            catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pOrigListProperty + " to " + pDest.getClass() + "." + pDestProperty, e);
            }
            catch (NestedNullException e) {
                // Unlike the other copy methods, a null intermediate bean is not turned into null
                // here; it is reported as an error.
                throw new IllegalArgumentException("copyProperty from " + pOrig.getClass() + "." + pOrigListProperty + " to " + pDest.getClass() + "." + pDestProperty, e);
            }
    }


    /**
     * Kopiert Properties des orig Objektes mittels der der reflection der übergebenen String Namen (mit PropertyUtils
     * .getProperty ) in das dest (mit PropertyUtil.setProperty ).
     * 
     * @param pDest das dest Objekt
     * @param pOrig das orig Objekt
     * @param pProperties Namen das Property, das im orig Obj vorhanden ist
     * @throws IllegalArgumentException - entsteht aus diversen Fehlern bei getProperty bzw setProperty
     */
    public static void copyProperties(final Object pDest, final Object pOrig, final String... pProperties) {
        // Copies in the given order and stops at the first failing property, so earlier properties
        // stay copied.
        for (String property : pProperties) {
            CopyPropertyUtil.copyProperty(pDest, pOrig, property, AlwaysCondition.ALWAYS);
        }
    }

}
