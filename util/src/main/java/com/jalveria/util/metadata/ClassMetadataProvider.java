package com.jalveria.util.metadata;

import com.jalveria.util.PropertyNameUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Provider of metadata of classes. Metadata includes details of the class itself and all it properties and their types.
 */
public final class ClassMetadataProvider {
    private final static ClassMetadataProvider INSTANCE = new ClassMetadataProvider();

    public static ClassMetadataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The map is only read and written inside the synchronized getMetadata, which is what keeps
     * this plain HashMap consistent across threads.
     */
    private Map<Class<?>, ClassMetadata> CLASS_DETAILS = new HashMap<Class<?>, ClassMetadata>();

    private ClassMetadataProvider() {
    }

    /**
     * Get the ClassDetails for a class. The details are cached for future reference.
     * 
     * @param beanClass The Class to investigate
     * @return The meta data for the Class
     */
    public synchronized ClassMetadata getMetadata(Class<?> beanClass) {
        // A class is analysed once per provider; later calls return the same ClassMetadata
        // instance, so callers must not rely on a fresh object.
        ClassMetadata classDetails = CLASS_DETAILS.get(beanClass);
        if (classDetails == null) {
            classDetails = createMetaData(beanClass);
            CLASS_DETAILS.put(beanClass, classDetails);
        }
        return classDetails;
    }

    /**
     * Create the ClassDetails for the bean given
     * 
     * @param beanClass The Class to fin the details for
     * @return The meta data
     */
    private static ClassMetadata createMetaData(Class<?> beanClass) {
        ClassMetadata classDetails = new ClassMetadata(beanClass);
        // Fields and getters must be gathered first: findPropertyInfo only flags entries that
        // already exist, so a descriptor with no matching field or getter is ignored.
        gatherPropertyDetails(classDetails, beanClass, beanClass);
        findPropertyInfo(classDetails, beanClass);
        return classDetails;
    }

    /**
     * Method to find information on the property descriptors of the bean class. Information collected is whether the
     * property is a bean property.
     * 
     * @param classDetails
     *            the class to add to
     * @param beanClass
     *            the bean class to investigate
     */
    private static void findPropertyInfo(ClassMetadata classDetails, Class<?> beanClass) {
        // A property is marked as a bean property only when commons-beanutils also reports a
        // descriptor with the same name; fields without accessors stay unflagged.
        PropertyDescriptor[] propertyDescriptors = PropertyUtils.getPropertyDescriptors(beanClass);
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            PropertyDetails propertyDetails = classDetails.getPropertyDetails().get(propertyDescriptor.getName());
            if (propertyDetails != null) {
                propertyDetails.setBeanProperty(true);
            }
        }
    }

    /**
     * Gather details of all property and it's type from a bean class and it's super classes.
     * 
     * @param classDetails
     *            The class to add the ClassDetails to
     * @param beanClass
     *            The bean class to get the property detail types for
     * @param rootClass
     *            the Class of which the types of the properties has to be found
     */
    private static void gatherPropertyDetails(ClassMetadata classDetails, Class<?> beanClass, Class<?> rootClass) {
        // non-static declared fields
        for (Field field : beanClass.getDeclaredFields()) {
            // Static fields are skipped so constants do not appear as properties.
            if (!Modifier.isStatic(field.getModifiers())) {
                // A field and a getter with the same derived name feed the same PropertyDetails,
                // and their types are merged rather than replaced.
                handleProperty(classDetails, field, beanClass, rootClass, field.getName(), field.getGenericType(), null);
            }
        }
        // Declared methods without parameters starting with get or is
        for (Method method : beanClass.getDeclaredMethods()) {
            // The prefix test is a plain string check, so a method named "get" gives the empty
            // property name and "getter" gives "ter".
            if (method.getName().startsWith("get") && method.getParameterTypes().length == 0) {
                handleProperty(classDetails, method, beanClass, rootClass, StringUtils.uncapitalize(method.getName()
                                .substring(3)), method.getGenericReturnType(), null);
            } else if (method.getName().startsWith("is") && method.getParameterTypes().length == 0) {
                handleProperty(classDetails, method, beanClass, rootClass, StringUtils.uncapitalize(method.getName()
                                .substring(2)), method.getGenericReturnType(), null);

            }

        }
        // Also get details of super classes
        if (beanClass.getSuperclass() != null && !beanClass.getSuperclass().equals(Object.class)) {
            // Recursion walks up to, but not including, Object; rootClass stays the same so type
            // variables of super classes are resolved against the original class.
            gatherPropertyDetails(classDetails, beanClass.getSuperclass(), rootClass);
        }
    }

    /**
     * Create a property info object for a field or a method.
     * 
     * @param classDetails
     *            The class to add to
     * @param accessible
     *            The object to investigate
     * @param beanClass
     *            The top class it originated from
     * @param rootClass
     *            the Class of which the types of the properties has to be found
     * @param propertyName
     *            The name of the property
     * @param type
     *            The type of the property
     * @param parameterType
     *            The type of the map parameters
     */
    private static void handleProperty(ClassMetadata classDetails, AccessibleObject accessible, Class<?> beanClass, Class<?> rootClass,
                    final String propertyName, Type type, Type parameterType) {
        // Reusing an existing entry lets a field, getter or super class declaration refine the
        // type found earlier for the same name.
        PropertyDetails propertyDetails = classDetails.getPropertyDetails().get(propertyName);
        if (propertyDetails == null) {
            propertyDetails = new PropertyDetails(propertyName);
        }
        if (parameterType == null) {
            propertyDetails.setTypeDetails(getTypeDetails(classDetails, type, propertyDetails.getTypeDetails(), rootClass,
                            propertyName));
        } else {
            // This branch is only taken when parameterType is given; every caller in this class
            // passes null, so in practice the first branch always runs.
            MapDetails mapDetails = castOrCreate(propertyDetails.getTypeDetails(), MapDetails.class, beanClass, propertyName);
            mapDetails.setType(Map.class);
            mapDetails.setKeyType(getMostDetailedMapKeyClass(mapDetails.getKeyType(), getActualTypeArgumentClass(parameterType, null)));
            mapDetails.setValueType(getTypeDetails(classDetails, type, mapDetails.getValueType(),
                            rootClass, propertyName));
            propertyDetails.setTypeDetails(mapDetails);
        }
        classDetails.getPropertyDetails().put(propertyName, propertyDetails);
    }

    /**
     * Find the most detailed key class for a map. The best case is always an enum with String as value. Second best is
     * String, worst is Object
     * 
     * @param keyType
     *            Existing known key type
     * @param newKeyClass
     *            new type for key
     * @return The TypeDetails with the best possible key definition.
     */
    private static TypeDetails getMostDetailedMapKeyClass(TypeDetails keyType, Class<?> newKeyClass) {
        // With no earlier key type the new class is taken as is, even when it is null.
        if (keyType == null) {
            return new TypeDetails(newKeyClass);
        } else {
            // An enum key is kept when a later declaration only says String, so the more specific
            // enum key wins regardless of order.
            if (keyType.getType().isEnum() && String.class.equals(newKeyClass)) {
                // do nothing as enum is best key
            } else if (String.class.equals(keyType.getType()) && newKeyClass.isEnum()) {
                keyType.setType(newKeyClass);
            } else if (String.class.equals(keyType.getType()) && String.class.equals(newKeyClass)) {
                // do nothing as String is best key;
            } else {
                // Any other combination must be related by inheritance, otherwise
                // getMostDetailedClass throws.
                keyType.setType(getMostDetailedClass(keyType.getType(), newKeyClass));
            }
            return keyType;
        }
    }

    /**
     * Get the TypeDetails of a genericType
     * 
     * @param classDetails
     *            The class to add property to
     * @param type
     *            The generic type to get the TypeDetails for
     * @param existing
     *            Type for property when already found. This method will adapt this TypeDetails with new information
     *            rather than creating a new one.
     * @param beanClass
     *            Bean class it originates fomr
     * @param propertyName
     *            Name of the property
     * @return The TypeDetails for the type
     */
    private static TypeDetails getTypeDetails(ClassMetadata classDetails, Type type, TypeDetails existing, Class<?> beanClass,
                    String propertyName) {
        // A fresh map per top-level call: each property gets its own resolution of the root
        // class's generic super classes.
        HashMap<Class<?>, Type> types = new HashMap<Class<?>, Type>();
        addTypes(beanClass, types);
        return getTypeDetails(classDetails, type, existing, beanClass, propertyName, types);
    }

    /**
     * 
     * Get the TypeDetails of a genericType
     * 
     * @param classDetails
     *            The class to add property to
     * @param type
     *            The generic type to get the TypeDetails for
     * @param existing
     *            Type for property when already found. This method will adapt this TypeDetails with new information
     *            rather than creating a new one.
     * @param beanClass
     *            Bean class it originates fomr
     * @param propertyName
     *            Name of the property
     * @param types
     *            The map types to use
     * @return The TypeDetails for the type
     */
    private static TypeDetails getTypeDetails(ClassMetadata classDetails, Type type, TypeDetails existing, Class<?> beanClass,
                    String propertyName, Map<Class<?>, Type> types) {
        TypeDetails returnValue = existing;
        // Type variables are resolved here through the types map, so a field declared as T in a
        // super class can resolve to the concrete class bound in a sub class.
        Class<?> typeClass = getActualTypeArgumentClass(type, types);
        if (List.class.isAssignableFrom(typeClass)) {
            returnValue = createListDetails(classDetails, beanClass, propertyName, returnValue, type, types);
        } else if (Map.class.isAssignableFrom(typeClass)) {
            returnValue = createMapDetails(classDetails, beanClass, propertyName, returnValue, type, types);
        } else {
            returnValue = castOrCreate(returnValue, TypeDetails.class, beanClass, propertyName);
        }
        // Narrowing keeps the most specific class seen, e.g. an earlier Collection followed by
        // ArrayList yields ArrayList; unrelated classes throw.
        returnValue.setType(getMostDetailedClass(returnValue.getType(), typeClass));
        return returnValue;
    }

    /**
     * Add all super types to the types map for handling of sub classes
     * 
     * @param beanClass
     *            Bean class to handle
     * @param types
     *            The map types to use
     */
    private static void addTypes(Class<?> beanClass, Map<Class<?>, Type> types) {
        // Records each class in the hierarchy with its generic form, e.g. for Sub extends
        // Base<String> the entry Base maps to Base<String>.
        Type type = beanClass;
        while (type != null && !Object.class.equals(type)) {
            Class<?> currentClass = getActualTypeArgumentClass(type, types);
            types.put(currentClass, type);
            type = currentClass.getGenericSuperclass();
        }
    }

    /**
     * Find the generic typeArgument of a ParameterTypes or Interface types of the rootType or a super class/interface
     * of the rootType.
     * 
     * @param rootType
     *            Starting point to find the generic type in any of the super classes or interfaces.
     * @param argumentDefiningClass
     *            Either a class with paramerized Type (i.e. Map) or an interface with a parametized type
     * @param argumentIndex
     *            Index of the argument of the parameterized type (i.e. 0 for Map key)
     * @param types
     *            Map to store types for sub classes to use for types of super classes
     * @return The argument type as found.
     */
    private static Type getArgumentType(Type rootType, Class<?> argumentDefiningClass, int argumentIndex,
                    Map<Class<?>, Type> types) {
        Type argumentType = null;
        // This stack holds the interfaces. The interfaces will be processes when the super classes are not usefull.
        Stack<Type> typesToHandle = new Stack<Type>();
        Type currentType = rootType;
        // Loop through all super classes and interfaces unless the current class is Object
        while (currentType != null && !Object.class.equals(currentType)) {
            // A type variable is first replaced by its binding from the types map; if none is
            // found the loop ends because the result is null.
            if (currentType instanceof TypeVariable<?>) {
                // try to identify the TypeVariable
                currentType = improveTypeVariable((TypeVariable<?>) currentType, types);
                if (currentType == null) {
                    break;
                }
            }
            Class<?> currentClass = getActualTypeArgumentClass(currentType, types);
            // remember the type for sub classes; typically: T -> Class<T>
            types.put(currentClass, currentType);
            // Check if the super class is the super class we are looking for
            if (currentClass.equals(argumentDefiningClass)) {
                if (currentType instanceof ParameterizedType) {
                    ParameterizedType argumentDefiningType = (ParameterizedType) currentType;
                    // argumentIndex must be within the type's arguments; Map uses 0 for the key
                    // and 1 for the value, List uses 0.
                    argumentType = argumentDefiningType.getActualTypeArguments()[argumentIndex];
                    break;
                } else {
                    // A raw Map or List declaration has no type arguments, so the argument type
                    // cannot be found and analysis fails.
                    throw new IllegalArgumentException("Current type is " + currentType + " and not "
                                    + ParameterizedType.class);
                }
            }
            // Store the interfaces until the super classes are exhausted
            typesToHandle.addAll(Arrays.asList(currentClass.getGenericInterfaces()));
            // loop up the super class hierarchy, but skip Object.class. 
            currentType = currentClass.getGenericSuperclass();
            // Pops until a usable type is found; when the stack empties with no super class left
            // the outer loop ends.
            while (typesToHandle.size() > 0 && (currentType == null || Object.class.equals(currentType))) {
                // This happens when we have finished the super classes, but still need to check the interfaces when implemented.
                currentType = typesToHandle.pop();
            }
        }
        // If we have not found the argument, then we have a problem
        if (argumentType == null) {
            // Reached when the defining class is not in the hierarchy or a type variable could not
            // be resolved.
            throw new IllegalArgumentException("Parameter defining class " + argumentDefiningClass
                            + " in not found in " + ParameterizedType.class);
        } else {
            return argumentType;
        }
    }

    /**
     * Create or adapt the MapDetails for the typeDetails, including the key and value types.
     * 
     * @param classDetails
     *            Class to add TypeDetails to
     * @param beanClass
     *            bean to map it originates from
     * @param propertyName
     *            name of the property
     * @param typeDetails
     *            The type to add.
     * @param type
     *            The generic class to get the MapDetails for
     * @param types
     *            The Map types declares.
     */
    private static MapDetails createMapDetails(ClassMetadata classDetails, Class<?> beanClass, String propertyName,
                    TypeDetails typeDetails, Type type, Map<Class<?>, Type> types) {
        MapDetails mapDetails = castOrCreate(typeDetails, MapDetails.class, beanClass, propertyName);
        // Key and value are resolved with the same types map, so bindings found while searching
        // for Map are reused.
        mapDetails.setKeyType(getTypeDetails(classDetails, getArgumentType(type, Map.class, 0, types), mapDetails.getKeyType(), beanClass,
                        propertyName, types));
        mapDetails.setValueType(getTypeDetails(classDetails, getArgumentType(type, Map.class, 1, types),
                        mapDetails.getValueType(), beanClass, propertyName, types));
        return mapDetails;
    }

    /**
     * Create or adapt the ListDetails for the typeDetails, including the element type.
     * 
     * @param classDetails
     *            Class to add TypeDetails to
     * @param beanClass
     *            bean to map it originates from
     * @param propertyName
     *            name of the property
     * @param typeDetails
     *            The type to add.
     * @param type
     *            The generic class to get the TypeDetails for
     * @param types
     *            The Map types declares.
     */
    private static ListDetails createListDetails(ClassMetadata classDetails, Class<?> beanClass, String propertyName,
                    TypeDetails typeDetails, Type type, Map<Class<?>, Type> types) {
        ListDetails listDetails = castOrCreate(typeDetails, ListDetails.class, beanClass, propertyName);
        // The element type is resolved recursively, so List<Map<String, X>> yields nested
        // ListDetails and MapDetails.
        listDetails.setElementType(getTypeDetails(classDetails, getArgumentType(type, List.class, 0, types),
                        listDetails.getElementType(), beanClass, propertyName, types));
        return listDetails;
    }

    /**
     * Get the class of a generic type.
     * 
     * @param type
     *            The generic type to get the class for
     * @param types
     *            The type map; as returned by addType.
     * @return The actual class of the type
     */
    private static Class<?> getActualTypeArgumentClass(Type type, Map<Class<?>, Type> types) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        } else if (type instanceof WildcardType) {
            WildcardType wildcard = (WildcardType) type;
            Type[] upper = wildcard.getUpperBounds();
            if (upper != null && upper.length >= 1) {
                // Only the first upper bound is used; for "? super X" this is Object, since lower
                // bounds are ignored.
                return getActualTypeArgumentClass(upper[0], types);
            } else {
                throw new IllegalArgumentException("Cannot cast " + type
                                + " to a class: no upper defined or upper is not a class " + Arrays.toString(upper));
            }
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof TypeVariable) {
            TypeVariable<?> variable = (TypeVariable<?>) type;
            Type[] bounds = variable.getBounds();
            if (bounds != null && bounds.length >= 1) {
                Class<?> bound = getActualTypeArgumentClass(bounds[0], types);
                Type resolvedType = improveTypeVariable(variable, types);
                // Combines the declared bound with the binding from the hierarchy, e.g. T extends
                // Number bound to Integer gives Integer; an unresolved variable gives null and so
                // the bound.
                return getMostDetailedClass(bound, getActualTypeArgumentClass(resolvedType, types));
            } else {
                throw new IllegalArgumentException("Cannot cast " + type + " to a class: no bounds defined");
            }
        } else if (type == null) {
            // A null type maps to a null class; getMostDetailedClass then keeps the other class.
            return null;
        } else {
            throw new IllegalArgumentException("Cannot cast " + type + " to a class");
        }
    }

    /**
     * Find the actual class or parameterized type of a TypeVariable. When found, the new class, ParameterizedType or
     * TypeVariable is returned. When not found, null is returned
     * 
     * @param variable
     *            The variable to resolve
     * @param types
     *            Map of classes and types in hierarchy that may contain the variable
     * @return The new type if resolved, else null
     */
    private static Type improveTypeVariable(TypeVariable<?> variable, Map<Class<?>, Type> types) {
        // Returns null, meaning unresolved, whenever there is no hierarchy information.
        if (types != null && !types.isEmpty()) {
            // Assumes the variable is declared on a class; a variable declared on a method causes
            // a ClassCastException here.
            Class<?> variableDefiningClass = (Class<?>) variable.getGenericDeclaration();
            int parameterIndex = -1;
            TypeVariable<?>[] parameters = variableDefiningClass.getTypeParameters();
            for (int index = 0; index < parameters.length; index++) {
                if (parameters[index].getName().equals(variable.getName())) {
                    parameterIndex = index;
                }
            }
            Type variableDefiningType = types.get(variableDefiningClass);
            Type tArgument;
            if (variableDefiningType instanceof Class<?>) {
                // A raw entry yields the class's own parameter, which equals the variable and so
                // gives null below.
                tArgument = variableDefiningClass.getTypeParameters()[parameterIndex];
            } else if (variableDefiningType instanceof ParameterizedType) {
                tArgument = ((ParameterizedType) variableDefiningType).getActualTypeArguments()[parameterIndex];
            } else {
                return null;
            }
            // Returning the variable itself would let callers loop forever, so a self-binding
            // counts as unresolved.
            if (tArgument.equals(variable)) {
                return null;
            } else {
                return tArgument;
            }
        } else {
            return null;
        }
    }

    /**
     * Cast a TypeDetails to the requested class. Create one if not available. Throw a {@link RuntimeException} if
     * already a different type of TypeDetails is set (i.e. ListDetails or MapDetails).
     * 
     * @param <T>
     *            The class to cast to
     * @param typeDetails
     *            TypeDetails to cast, may be null
     * @param requiredClass
     *            Class required for the TypeDetails
     * @param beanClass
     *            Bean class it originates from
     * @param propertyName
     *            Name of the property
     * @return TypeDetails in the type requested.
     */
    @SuppressWarnings("unchecked")
    private static <T extends TypeDetails> T castOrCreate(TypeDetails typeDetails, Class<T> requiredClass,
                    Class<?> beanClass, String propertyName) {
        if (typeDetails == null) {
            try {
                // The declared no-argument constructor is used, so the protected constructors of
                // ListDetails and MapDetails work from this package.
                Constructor<T> constructor = requiredClass.getDeclaredConstructor();
                return constructor.newInstance();
            } catch (SecurityException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        } else {
            if (requiredClass.isInstance(typeDetails)) {
                return (T) typeDetails;
            } else if (typeDetails.getClass().equals(TypeDetails.class)) {
                T newDetails = castOrCreate(null, requiredClass, beanClass, propertyName);
                newDetails.setType(typeDetails.getType());
                return newDetails;
            } else {
                // A property already recorded as a List cannot later become a Map, or the reverse.
                throw new RuntimeException("Property " + propertyName + " in " + beanClass + " was first to a "
                                + typeDetails + " but should be a " + requiredClass);
            }
        }
    }

    /**
     * Get the most detailed class of the both classes supplied. The most detailed class is the class that extends the
     * other.
     * 
     * @param class1
     *            first class
     * @param class2
     *            second class
     * @return most detailed class of the both
     */
    private static Class<?> getMostDetailedClass(Class<?> class1, Class<?> class2) {
        // Null means "not known yet"; the other class is taken without checking.
        if (class1 == null && class2 == null) {
            throw new IllegalArgumentException("Both classes are null");
        } else if (class1 == null) {
            return class2;
        } else if (class2 == null) {
            return class1;
        } else if (class1.isAssignableFrom(class2)) {
            return class2;
        } else if (class2.isAssignableFrom(class1)) {
            return class1;
        } else {
            throw new IllegalArgumentException("Classes are not compatible " + class1 + " - " + class2);
        }
    }

    /**
     * Get the TypeDetails for a proerty. This function handles nested properties like <code>p1.p2.p3(5)[4]</code>
     * 
     * @param propertyName
     *            Name of the property.
     * @param objectClass
     *            Object class to start with
     * @return TypeDetails of property; null if property is not related to the object class;
     */
    public static TypeDetails getTypeDetails(String propertyName, Class<?> objectClass) {
        try {
            TypeDetails currentClass = new TypeDetails(objectClass);
            // Each part of a nested name such as "p1.p2.p3(5)[4]" moves one step down the type
            // tree; any unknown part makes the whole result null.
            List<String> nestedProperties = PropertyNameUtil.splitIncludeIndexes(propertyName);
            for (String nestedProperty : nestedProperties) {
                currentClass = getDetailsOfProperty(nestedProperty, currentClass);
                if (currentClass == null) {
                    return null;
                }
            }
            return currentClass;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Get the TypeDetails of a property. Unlike {@link ClassMetadataProvider#getTypeDetails(String, Class)} this function
     * handles only the direct property. It does not handle nested properties, like <code>p1.p2.p3(5)[4]</code>.
     * 
     * @param propertyName
     *            Name of property
     * @param typeDetails
     *            {@link TypeDetails} of the parent to get the child property for.
     * @return TypeDetails of the TypeDetails or null if not found.
     */
    public static TypeDetails getDetailsOfProperty(String propertyName, TypeDetails typeDetails) {
        // Indexed parts only apply to the matching container kind; "[" on a Map falls through to a
        // bean lookup.
        if (typeDetails instanceof ListDetails && propertyName.startsWith("[")) {
            return ((ListDetails) typeDetails).getElementType();
        } else if (typeDetails instanceof MapDetails && propertyName.startsWith("(")) {
            return ((MapDetails) typeDetails).getValueType();
        } else if (Object.class.isAssignableFrom(typeDetails.getType()) || typeDetails.getType().isInterface()) {
            // Goes through the shared cached metadata rather than analysing the class again.
            ClassMetadata metaData = ClassMetadataProvider.getInstance().getMetadata(typeDetails.getType());
            PropertyDetails propertyDetails = metaData.getPropertyDetails(propertyName);
            if (propertyDetails == null) {
                return null;
            } else {
                return propertyDetails.getTypeDetails();
            }
        } else {
            throw new IllegalArgumentException("Can not handle bean class of type " + typeDetails.getType());
        }
    }

    /**
     * Get all field names in a class that have a properties of the requested type. This type may differ than the field
     * type (i.e. field type of field 'aProperty' is String but the property type is Money). Typically used to get the
     * embedded classes of an object.
     * 
     * @param objClazz
     *            Class to investigate.
     * @param typeClazz
     *            Class of the property to search for. NOTE: Only the exact type will be found
     * @return List of all fieldnames that match the class
     */
    public static final List<String> getAllPropertiesOfType(final Class<?> objClazz, final Class<? extends TypeDetails> typeClazz) {
        List<String> result = new ArrayList<String>();
        Class<?> clazz = objClazz;
        // Each level is looked up from that declaring class, so fields hidden by a sub class are
        // still examined.
        do {
            for (Field field : clazz.getDeclaredFields()) {
                TypeDetails typeDetails = getTypeDetails(field.getName(), clazz);
                // Exact class comparison: a subclass of typeClazz is not matched.
                if (typeDetails != null && typeDetails.getClass().equals(typeClazz)) {
                    result.add(field.getName());
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != Object.class);
        return result;
    }
}
