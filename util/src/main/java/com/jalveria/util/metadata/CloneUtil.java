package com.jalveria.util.metadata;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Util to clone an object. It uses the ClassMetadataProvider to collect the properties of the new class and copy the
 * values and do a new instantiation of the object to be cloned and its embedded objects.
 */
public final class CloneUtil {
    /**
     * Only static helpers; no instances.
     */
    private CloneUtil() {
    }

    /**
     * The copies made so far by the copy running on this thread, by original object, so that objects
     * referencing each other are copied once and the copies reference each other.
     */
    private static final ThreadLocal<Map<Object, Object>> COPIES = new ThreadLocal<Map<Object, Object>>();

    /**
     * Clone an object. All data members of the object are also cloned.
     * 
     * @param <T> The type of the cloned object
     * @param origObject the object to be copied
     * @param deepClone <code>true</code> if the cloning should cascade to the properties of the original object. 
     *            <code>false</code> if just the copy the attributes of the object has to be made(shallow copy).
     * @param limitCloneToPackage
     *            Only required when deepCloning is set to true. Indicate if cloning should deep copy embedded objects of
     *            type classes in the package name supplied.
     * @return cloned object
     */
    public static final <T> T clone(final T origObject, final boolean deepClone, final String limitCloneToPackage) {
        // Checked before the null test, so a null object with deepClone and no package still
        // throws.
        if (deepClone && limitCloneToPackage == null) {
            throw new IllegalArgumentException("limitCloneToPackage parameter required when deepCloning");
        }
        try {
            if (origObject == null) {
                return null;
            } else {
                @SuppressWarnings("unchecked")
                T newObject = (T) origObject.getClass().newInstance();
                copyValues(origObject, newObject, deepClone, limitCloneToPackage);
                return newObject;
            }
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clone an object. All data members of the object are also cloned.
     * 
     * @param <T> The type of the cloned object
     * @param origObject the object to be copied
     * @param limitCloneToPackage indicate if cloning should deep copy embedded objects of type classes in the package
     *            name supplied.
     * @return cloned object
     */
    public static final <T> T clone(final T origObject, String limitCloneToPackage) {
        return clone(origObject, true, limitCloneToPackage);
    }

    /**
     * Copy all attributes from origObject to destinationObject.
     * 
     * @param origObject the source object
     * @param destinationObject the destination object
     * @param limitCloneToPackage indicate if cloning should deep copy embedded objects of type classes in the package
     *            name supplied.
     */
    public static final <T> void copyValues(final T origObject, final T destinationObject, final String limitCloneToPackage) {
        copyValues(origObject, destinationObject, true, limitCloneToPackage);
    }

    /**
     * Copy all properties from origObject to destinationObject.
     * 
     * @param origObject the source object
     * @param destinationObject the destination object
     * @param deepCopy <code>true</code> all embedded objects are also copied.
     *            <code>false</code> only the attributes are copied and embedded objects are just assigned.
     * @param limitCloneToPackage
     *            Only required when deepCloning is set to true. Indicate if cloning should deep copy embedded objects of
     *            type classes in the package name supplied.
     */
    public static final <T> void copyValues(final T origObject, final T destinationObject, final boolean deepCopy, final String limitCloneToPackage) {
        if (deepCopy && limitCloneToPackage == null) {
            throw new IllegalArgumentException("limitCloneToPackage parameter required when deepCopying");
        }
        Map<Object, Object> copies = COPIES.get();
        boolean firstCopy = copies == null;
        if (firstCopy) {
            copies = new IdentityHashMap<Object, Object>();
            COPIES.set(copies);
        }
        copies.put(origObject, destinationObject);
        try {
            ClassMetadata classMetadata = ClassMetadataProvider.getInstance().getMetadata(origObject.getClass());
            for (PropertyDetails property : classMetadata.getPropertyDetails().values()) {
                // The destination is of the same type, so a descriptor should exist; a property
                // with no descriptor would fail on the next line.
                PropertyDescriptor propertyDescriptor = PropertyUtils.getPropertyDescriptor(destinationObject,
                                property.getName());
                // Only properties with both getter and setter are copied; plain fields without
                // accessors keep the new instance's default values.
                if (property.isBeanProperty() && propertyDescriptor.getReadMethod() != null
                                && propertyDescriptor.getWriteMethod() != null) {
                    Object oldValue = PropertyUtils.getProperty(origObject, property.getName());
                    Object newValue;
                    // Only non-enum values whose package name starts with the given prefix are
                    // cloned; everything else, including collections and arrays, is shared by
                    // reference.
                    if (deepCopy && copies.containsKey(oldValue)) {
                        // Already copied in this run, for example a child's reference to its parent.
                        newValue = copies.get(oldValue);
                    } else if (deepCopy && oldValue != null && !oldValue.getClass().isEnum()
                                    && oldValue.getClass().getPackage() != null
                                    && oldValue.getClass().getPackage().getName().startsWith(limitCloneToPackage)) {
                        newValue = clone(oldValue, deepCopy, limitCloneToPackage);
                    } else {
                        newValue = oldValue;
                    }
                    PropertyUtils.setProperty(destinationObject, property.getName(), newValue);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } finally {
            if (firstCopy) {
                COPIES.remove();
            }
        }
    }

    /**
     * Copy all properties from origObject to destinationObject.
     * 
     * @param origObject the source object
     * @param destinationObject the destination object
     * @param excludeProperties properties to exclude in the copy
     */
    public static final <T> void copyValuesExclude(final T origObject, final T destinationObject, final Collection<String> excludeProperties) {
        try {
            ClassMetadata classMetadata = ClassMetadataProvider.getInstance().getMetadata(origObject.getClass());
            for (PropertyDetails property : classMetadata.getPropertyDetails().values()) {
                // A null collection excludes nothing.
                if (excludeProperties == null || !excludeProperties.contains(property.getName())) {
                    PropertyDescriptor propertyDescriptor = PropertyUtils.getPropertyDescriptor(destinationObject,
                                    property.getName());
                    if (property.isBeanProperty() && propertyDescriptor.getReadMethod() != null
                                    && propertyDescriptor.getWriteMethod() != null) {
                        Object oldValue = PropertyUtils.getProperty(origObject, property.getName());
                        // Always a shallow copy: values are shared, never cloned.
                        PropertyUtils.setProperty(destinationObject, property.getName(), oldValue);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

}
