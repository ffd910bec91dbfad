/*
 * Turns each Hibernate projection row into a partly filled object of a base class, built as a
 * javassist proxy whose getters throw unless the projection filled their property. An
 * alias-to-property map is walked once against the Hibernate metadata. It is given up front, or
 * built from the query's own aliases on the first row. The walk records, per class, which
 * properties the paths touch, and these sets become per-class handler templates. For every row,
 * transformTuple creates a fresh proxy and writes each mapped column straight into its field,
 * creating intermediate proxies for nested paths and storing only the identifier for relation
 * columns. When the base class comes with a property, the value at that path of the built object
 * is returned instead of the object.
 */
package com.jalveria.util.hibernate;

import com.jalveria.util.PropertyNameUtil;
import com.jalveria.util.Tuple;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javassist.util.proxy.MethodHandler;
import javassist.util.proxy.ProxyObject;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectionPropertyResultTransformer implements ResultTransformer {

    private static final long serialVersionUID = -319773995009752326L;

    private final static Logger LOG = LoggerFactory.getLogger(ProjectionPropertyResultTransformer.class);

    private static final String SETTER_PREFIX = "set";
    private static final String GETTER_PREFIX = "get";
    private static final String BOOLEAN_GETTER_PREFIX = "is";

    /**
     * Thrown by a proxy when a method is called whose property the projection did not fill in; the
     * message names the method and its declaring class.
     */
    public static final class NotLoadedPropertyException extends RuntimeException {

        private static final long serialVersionUID = -3436661533600742443L;

        public NotLoadedPropertyException(Method m) {
            super("Calling method " + m.getName() + " on Object of " + m.getDeclaringClass() + " not allowed. Property not loaded.");
        }
    }

    /**
     * Only lets getters of loaded properties through; calling a setter also allows the matching getters
     * of that object.
     */
    private static final class NotAllowedGetterAndSetterHandler implements MethodHandler {

        /**
         * Full method names, in both the get and is forms, that this handler lets through; the set
         * grows as setters are called.
         */
        private final Set<String> allowedGetters = new HashSet<String>();

        public NotAllowedGetterAndSetterHandler(Collection<String> allowedGetProperties) {
            for (String allowedGetProperty : allowedGetProperties) {
                // For a property "name" both getName and isName are added, whatever the property's
                // type.
                allowedGetters.add(GETTER_PREFIX + StringUtils.capitalize(allowedGetProperty));
                allowedGetters.add(BOOLEAN_GETTER_PREFIX + StringUtils.capitalize(allowedGetProperty));
            }
        }

        /**
         * Each object gets its own copy, so a setter called on one object unlocks nothing on the others.
         */
        private NotAllowedGetterAndSetterHandler(NotAllowedGetterAndSetterHandler handler) {
            allowedGetters.addAll(handler.allowedGetters);
        }

        @Override
        public Object invoke(Object self, Method m, Method proceed, Object[] args) {

            String methodName = m.getName();
            // Any method whose name starts with set passes and unlocks its property's getters
            // using the suffix as written, e.g. setName adds getName and isName.
            if (methodName.startsWith(SETTER_PREFIX)) {
                String propertySuffix = methodName.substring(SETTER_PREFIX.length());
                allowedGetters.add(GETTER_PREFIX + propertySuffix);
                allowedGetters.add(BOOLEAN_GETTER_PREFIX + propertySuffix);
            } else if (!allowedGetters.contains(methodName) && !m.isAnnotationPresent(SafeGetter.class)) {
                // Every other method runs only if its name was allowed or it carries SafeGetter;
                // otherwise the call stops here before the real method is reached.
                throw new NotLoadedPropertyException(m);
            }

            // Reflection failures are rethrown unchecked; for InvocationTargetException the
            // getter's own exception sits one level deeper in the cause chain.
            try {
                return proceed.invoke(self, args);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("Error calling method " + m.getName() + " on Object of " + m.getDeclaringClass(), e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Error calling method " + m.getName() + " on Object of " + m.getDeclaringClass(), e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Error calling method " + m.getName() + " on Object of " + m.getDeclaringClass(), e);
            }
        }
    }

    /**
     * Maps each alias to itself, so the column aliases are taken as property paths of the base
     * class; no aliases yield null, which leaves initialization to the first row.
     */
    private static Map<String, String> createAliasToPropertyMap(String... aliases) {
        if (aliases.length == 0) {
            return null;
        }
        Map<String, String> aliasMap = new HashMap<String, String>();
        for (String alias : aliases) {
            aliasMap.put(alias, alias);
        }
        return aliasMap;
    }

    private final Class<?> baseClass;
    /**
     * Optional path into the built object; when set, transformTuple returns the value at this path
     * instead of the base object.
     */
    private final String property;
    private final HibernateMetadataProvider hibernateMetadataProvider;
    /**
     * Per-class handler templates filled by initFactories; createObject hands each new proxy its
     * own copy.
     */
    private Map<Class<?>, NotAllowedGetterAndSetterHandler> methodHandler = new HashMap<Class<?>, NotAllowedGetterAndSetterHandler>();
    /**
     * Set once by initFactories and never replaced; null means the mapping is still to be taken
     * from the first row's aliases.
     */
    private Map<String, String> aliasToPropertyMap;

    public ProjectionPropertyResultTransformer(HibernateMetadataProvider hibernateMetadataProvider, Class<?> baseClass, String... aliases) {
        this(hibernateMetadataProvider, Tuple.<Class<?>, String> createTuple(baseClass, null), aliases);
    }

    public ProjectionPropertyResultTransformer(HibernateMetadataProvider hibernateMetadataProvider, Class<?> baseClass, Map<String, String> aliasToPropertyMap) {
        this(hibernateMetadataProvider, Tuple.<Class<?>, String> createTuple(baseClass, null), aliasToPropertyMap);
    }

    public ProjectionPropertyResultTransformer(HibernateMetadataProvider hibernateMetadataProvider, Tuple<? extends Class<?>, String> baseClassProperty, String... aliases) {
        this(hibernateMetadataProvider, baseClassProperty, createAliasToPropertyMap(aliases));
    }

    public ProjectionPropertyResultTransformer(HibernateMetadataProvider hibernateMetadataProvider, Tuple<? extends Class<?>, String> baseClassProperty,
            Map<String, String> aliasToPropertyMap) {
        // A null tuple leaves both baseClass and property null.
        baseClass = baseClassProperty != null ? baseClassProperty.getKey() : null;
        property = baseClassProperty != null ? baseClassProperty.getValue() : null;
        this.hibernateMetadataProvider = hibernateMetadataProvider;
        initFactories(aliasToPropertyMap);
    }

    private void addPropertyForClass(Map<Class<?>, Set<String>> properties, Class<?> clazz, String propertyName) {
        if (!properties.containsKey(clazz)) {
            properties.put(clazz, new HashSet<String>());
        }
        properties.get(clazz).add(propertyName);
    }

    @SuppressWarnings("unchecked")
    private void initFactories(Map<String, String> aliasToPropertyMap) {

        // Runs at most once per instance: later calls, and calls with a null or empty map, change
        // nothing.
        if (this.aliasToPropertyMap == null && MapUtils.isNotEmpty(aliasToPropertyMap)) {
            this.aliasToPropertyMap = aliasToPropertyMap;

            Map<Class<?>, Set<String>> properties = new HashMap<Class<?>, Set<String>>();

            for (Map.Entry<String, String> entry : aliasToPropertyMap.entrySet()) {

                // Each mapped path is walked segment by segment from the base class, e.g. a
                // three-segment path visits the base class, then the type of the first segment,
                // then the type of the second.
                List<String> propertyNames = PropertyNameUtil.split(entry.getValue());

                Class<?> currentClass = baseClass;
                for (int i = 0; i < propertyNames.size(); i++) {
                    HibernateMetadataProvider.PropertyMetadata propertyMetadata = hibernateMetadataProvider.getPropertyMetadata(currentClass, propertyNames.get(i));

                    // A collection anywhere in a path fails with IllegalArgumentException, either
                    // at construction or on the first row.
                    if (propertyMetadata.isCollection()) {
                        throw new IllegalArgumentException("Property " + propertyNames.get(i) + " on " + currentClass + " is a collection.");
                    }

                    // The segment's property becomes an allowed getter on the class the metadata
                    // reports as declaring it.
                    addPropertyForClass(properties, propertyMetadata.getBaseClass(), propertyMetadata.getPropertyName());

                    currentClass = propertyMetadata.getPropertyType();

                    // When a path ends on a relation, transformTuple stores only the target's
                    // identifier, so that identifier's getter is unlocked on the target class too.
                    if (i == propertyNames.size() - 1 && propertyMetadata.isRelation()) {
                        addPropertyForClass(properties, propertyMetadata.getPropertyType(),
                                hibernateMetadataProvider.getIdentifierPropertyMetadata(propertyMetadata.getPropertyType()).getPropertyName());
                    }
                }
            }

            // Handlers exist only for classes that some path touches; any other class gets a null
            // handler in createObject.
            for (Map.Entry<Class<?>, Set<String>> classEntry : properties.entrySet()) {
                LOG.debug("Creating proxy method handler for object " + classEntry.getKey() + " and properties {} ", classEntry.getValue());
                methodHandler.put(classEntry.getKey(), new NotAllowedGetterAndSetterHandler(classEntry.getValue()));
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.hibernate.transform.ResultTransformer#transformTuple(java.lang.Object[], java.lang.String[])
     */
    public Object transformTuple(Object[] tuple, String[] aliases) {

        // Without an explicit map, the first row's aliases become the mapping, and later rows
        // reuse it even if their aliases differ.
        if (aliasToPropertyMap == null) {
            initFactories(createAliasToPropertyMap(aliases));
        }

        // A new proxy per row, so rows never share a base object.
        Object baseObject = createObject(baseClass);

        for (int i = 0; i < tuple.length; i++) {
            // Columns whose alias has no mapping are skipped.
            String property = aliasToPropertyMap.get(aliases[i]);
            if (property != null) {
                // For a relation only the target's identifier is stored, e.g. a column mapped to
                // customer whose target's identifier property is id is written to customer.id,
                // creating a proxy of the target type that holds just the id.
                if (hibernateMetadataProvider.isRelation(baseClass, property)) {
                    String identifierPropertyName = hibernateMetadataProvider.getIdentifierPropertyMetadata(hibernateMetadataProvider.getNestedPropertyMetadata(baseClass, property).getPropertyType()).getPropertyName();
                    String propertyName = PropertyNameUtil.join(property, identifierPropertyName);
                    // A null column writes null, which leaves the related object unset; a
                    // Hibernate proxy yields its identifier through the lazy initializer without
                    // loading the entity; otherwise the identifier is read from the entity.
                    if (tuple[i] == null)
                        setPropertyValue(baseClass, baseObject, propertyName, null);
                    else if (tuple[i] instanceof HibernateProxy)
                        setPropertyValue(baseClass, baseObject, propertyName, ((HibernateProxy) tuple[i]).getHibernateLazyInitializer().getIdentifier());
                    else
                        setPropertyValue(baseClass, baseObject, propertyName, getNestedProperty(tuple[i], identifierPropertyName));
                } else {
                    // Plain values go through setPropertyValue, which resolves nested paths before
                    // the field is written.
                    setPropertyValue(baseClass, baseObject, property, tuple[i]);
                }
            }
        }

        // With no configured property, the base object itself is the row's result.
        return baseObject != null && this.property != null ? getNestedProperty(baseObject, this.property) : baseObject;
    }

    protected Object getNestedProperty(Object bean, String property) {
        try {
            // Reads through the getters via commons-beanutils, so on a proxy the read must pass
            // the handler checks; checked reflection errors become RuntimeException.
            return PropertyUtils.getNestedProperty(bean, property);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not get property " + property + " on object of " + bean.getClass(), e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not get property " + property + " on object of " + bean.getClass(), e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not get property " + property + " on object of " + bean.getClass(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.hibernate.transform.ResultTransformer#transformList(java.util.List)
     */
    public List transformList(List collection) {
        // Rows are already transformed one by one, so the list is returned as is.
        return collection;
    }

    private void setPropertyValue(Class<?> clazz, Object object, String propertyName, Object value) {
        // A single-segment name has no parent and is written directly on the given object.
        String parentProperty = PropertyNameUtil.getParentProperty(propertyName);
        if (parentProperty != null) {
            HibernateMetadataProvider.PropertyMetadata propertyMetadata = hibernateMetadataProvider.getNestedPropertyMetadata(clazz, parentProperty);
            Object parentObject;

            try {
                // Reading the parent calls its getter on the proxy, which the getters recorded in
                // initFactories permit for mapped paths.
                parentObject = PropertyUtils.getNestedProperty(object, parentProperty);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Could not get property " + parentProperty + " on object of " + clazz, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Could not get property " + parentProperty + " on object of " + clazz, e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Could not get property " + parentProperty + " on object of " + clazz, e);
            } catch (NestedNullException e) {
                // A null anywhere along the parent path counts as a missing parent.
                parentObject = null;
            }

            // A null value never creates parents, so a nested path whose values are all null
            // leaves the intermediate object null.
            if (value != null) {
                if (parentObject == null) {
                    // The missing parent is created as a proxy of its declared type and stored by
                    // a recursive call, which builds any further missing ancestors the same way
                    // before the last segment is written.
                    parentObject = createObject(propertyMetadata.getPropertyType());
                    setPropertyValue(clazz, object, parentProperty, parentObject);
                }
                setProperty(propertyMetadata.getPropertyType(), parentObject, PropertyNameUtil.getLastProperty(propertyName), value);
            }
        } else {
            setProperty(clazz, object, propertyName, value);
        }
    }

    @SuppressWarnings("unchecked")
    private void setProperty(Class<?> clazz, Object object, String propertyName, Object value) {
        try {
            // Writes the field directly rather than through a setter, so the proxy handler neither
            // sees the write nor unlocks any getter.
            Field field = getField(clazz, propertyName);
            field.setAccessible(true);
            field.set(object, convertIfNessary(field, value));
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Could not set property " + propertyName + " on object of " + clazz, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not set property " + propertyName + " on object of " + clazz, e);
        }
    }

    @SuppressWarnings("unchecked")
    private Object convertIfNessary(Field field, Object value) {
        // Null, and values already of the field's type, pass unchanged.
        if (value == null || field.getType().isInstance(value))
            return value;

        // boolean conversion
        if ((boolean.class.isAssignableFrom(field.getType()) || Boolean.class.isAssignableFrom(field.getType())) && Number.class.isInstance(value)) {
            // Numbers become booleans by the sign of their int value: 1 gives true, while 0 and -1
            // give false.
            return ((Number) value).intValue() > 0;
        }

        // Number conversion
        if (!field.getType().isInstance(value) && Number.class.isAssignableFrom(field.getType()) && Number.class.isInstance(value)) {
            // Numeric wrapper fields are filled through their static valueOf(String), e.g. an
            // Integer 5 for a Long field becomes Long.valueOf("5"); primitive fields are not
            // Number subclasses and skip this step.
            try {
                Method method = field.getType().getMethod("valueOf", new Class[] { String.class });
                return method.invoke(null, value.toString());
            } catch (Exception e) {
                // If valueOf is missing or rejects the text, as "5.0" does for an Integer field,
                // the original value is returned and the field write decides.
                return value;
            }
        }

        return value;
    }

    private Field getField(Class<?> clazz, String propertyName) {
        Class<?> currentClass = clazz;
        // Searches declared fields, private ones included, from the given class up to Object;
        // reaching Object without a match fails.
        while (currentClass != null) {

            try {
                return currentClass.getDeclaredField(propertyName);
            } catch (SecurityException e) {
                throw new RuntimeException("Could not set property " + propertyName + " on object of " + clazz, e);
            } catch (NoSuchFieldException e) {
                if (currentClass.equals(Object.class)) {
                    throw new RuntimeException("Could not set property " + propertyName + " on object of " + clazz, e);
                }
                currentClass = currentClass.getSuperclass();
            }
        }
        throw new RuntimeException("Could not set property " + propertyName + " on object of " + clazz);
    }

    private <T> T createObject(Class<T> baseClass) {
        try {
            T created = ProjectionPropertyResultTransformerProxyFactoryFactory.createProxy(baseClass);
            // The handler is copied from the per-class template; a class with no recorded
            // properties gets a null handler.
            NotAllowedGetterAndSetterHandler handler = methodHandler.get(baseClass);
            ((ProxyObject) created).setHandler(handler != null ? new NotAllowedGetterAndSetterHandler(handler) : null);
            return created;
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Error constructing element of " + baseClass, e);
        }
    }

    /**
     * Builds a single guarded proxy from an explicit list of readable properties, independent of
     * any transformer instance.
     */
    public static <T> T createProxy(Class<T> baseClass, Collection<String> allowedGetProperties) {
        try {
            T created = ProjectionPropertyResultTransformerProxyFactoryFactory.createProxy(baseClass);
            ((ProxyObject) created).setHandler(new NotAllowedGetterAndSetterHandler(allowedGetProperties));
            return created;
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Error constructing element of " + baseClass, e);
        }
    }

    /**
     * Marks a method that the proxy handler always lets through, whatever was loaded.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface SafeGetter {

    }
}
