/*
 * Answers questions about entity properties: whether they can be null, whether they are relations
 * or collections, their type, and whether they are identifiers or embeddables. It reads the
 * Hibernate SessionFactory's class metadata and falls back to Java reflection for classes or
 * fields Hibernate does not map. Property and class results are built on first request and kept in
 * two maps keyed by class name, so later lookups skip the factory. Path methods split a property
 * path into segments and walk it, using each segment's property type as the base class of the next
 * segment; for a collection, that type is the element type. setHibernateSessionFactory must be
 * called before any lookup that consults Hibernate.
 */
package com.jalveria.util.hibernate;

import com.jalveria.util.PropertyNameUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.type.CollectionType;
import org.hibernate.type.Type;

public class HibernateMetadataProvider {

  /**
   * Joins the class key and the property name. The class key is the fully qualified name, so
   * classes in different packages with the same simple name have their own cache entries.
   */
  private static final String CLASS_PROPERTY_SEPERATOR = ".";

  /**
   * Holds a class's identifier property name and its property names. The identifier name is null
   * when there is none, as for an unmapped embeddable, and it is listed first when it exists.
   */
  public static final class ClassMetadata {

    private Class<?> baseClass;
    private String identifierProperty;
    private List<String> propertyNames;

    private ClassMetadata(Class<?> baseClass, String identifierProperty, List<String> propertyNames) {
      this.baseClass = baseClass;
      this.identifierProperty = identifierProperty;
      this.propertyNames = propertyNames;
    }

    /**
     * The key is the fully qualified name, so it is unique across packages.
     */
    private static String getKey(Class<?> baseClass) {
      return baseClass.getName();
    }

    public String getIdentifierProperty() {
      return identifierProperty;
    }

    public List<String> getAllProperties() {
      // Returns the stored list itself, so a caller that changes it also changes the entry cached
      // by getClassMetadata.
      return propertyNames;
    }

    public Class<?> getBaseClass() {
      return baseClass;
    }

  }

  /**
   * Filled only through the private setters by the provider's create methods. For collection
   * properties, propertyType is the element type rather than the collection class.
   */
  public static final class PropertyMetadata {

    private Class<?> baseClass;
    private String propertyName;
    private boolean nullable;
    private boolean relation;
    private boolean collection;
    private Class<?> propertyType;
    private boolean identifier;
    private boolean embedded;
    private boolean hibernateMapped;

    private PropertyMetadata() {

    }

    /**
     * For example, a class com.example.Order and property "lines" gives the key
     * "com.example.Order.lines".
     */
    private static String getKey(Class<?> baseClass, String propertyName) {
      return baseClass.getName() + CLASS_PROPERTY_SEPERATOR + propertyName;
    }

    private String getKey() {
      return getKey(baseClass, propertyName);
    }

    public Class<?> getBaseClass() {
      return baseClass;
    }

    private void setBaseClass(Class<?> baseClass) {
      this.baseClass = baseClass;
    }

    public String getPropertyName() {
      return propertyName;
    }

    private void setPropertyName(String propertyName) {
      this.propertyName = propertyName;
    }

    public boolean isNullable() {
      return nullable;
    }

    private void setNullable(boolean nullable) {
      this.nullable = nullable;
    }

    public boolean isRelation() {
      return relation;
    }

    private void setRelation(boolean relation) {
      this.relation = relation;
    }

    public boolean isCollection() {
      return collection;
    }

    private void setCollection(boolean collection) {
      this.collection = collection;
    }

    public Class<?> getPropertyType() {
      return propertyType;
    }

    private void setPropertyType(Class<?> propertyType) {
      this.propertyType = propertyType;
    }

    public boolean isIdentifier() {
      return identifier;
    }

    private void setIdentifier(boolean identifier) {
      this.identifier = identifier;
    }

    public boolean isEmbedded() {
      return embedded;
    }

    private void setEmbedded(boolean embedded) {
      this.embedded = embedded;
    }

    public boolean isHibernateMapped() {
      return hibernateMapped;
    }

    private void setHibernateMapped(boolean hibernateMapped) {
      this.hibernateMapped = hibernateMapped;
    }

  }

  /**
   * Keyed by PropertyMetadata.getKey and ClassMetadata.getKey. Entries are never removed, so each
   * one reflects the mapping as seen at its first lookup.
   */
  private Map<String, PropertyMetadata> propertyMetadataMap = new HashMap<String, PropertyMetadata>();
  private Map<String, ClassMetadata> classMetadataMap = new HashMap<String, ClassMetadata>();

  /**
   * Source of all mapped metadata. createPropertyMetadata casts it to SessionFactoryImplementor
   * for collection element types, so the factory must be one.
   */
  private SessionFactory hibernateSessionFactory;

  /**
   * A path counts as nullable when any segment reached along it is nullable; see the private
   * overload for where the walk stops.
   */
  public boolean isPropertyNullable(Class<?> baseClass, String propertyName) {
    return isPropertyNullable(baseClass, PropertyNameUtil.split(propertyName));
  }

  public boolean isRelation(Class<?> baseClass, String propertyName) {
    return isRelation(baseClass, PropertyNameUtil.split(propertyName));
  }

  /**
   * Returns true at the first collection segment without resolving later ones. For
   * "customer.orders.id", where orders is a collection, it stops at orders. An empty path gives
   * false.
   */
  public boolean isCollectionRelationship(Class<?> baseClass, String relationshipPath) {
    List<String> propertyNames = PropertyNameUtil.split(relationshipPath);
    Class<?> currentClass = baseClass;

    for (int propertyIndex = 0; propertyIndex < propertyNames.size(); propertyIndex++) {
      PropertyMetadata propertyMetadata = getPropertyMetadata(currentClass, propertyNames.get(propertyIndex));

      if (propertyMetadata.isCollection()) {
        return true;
      }

      currentClass = propertyMetadata.getPropertyType();
    }

    return false;
  }

  /**
   * Tests only the segments before the last, that is, whether the object owning the final property
   * can be null. For "customer.address.city" it tests "customer.address". A single segment has no
   * owner on the path and gives false.
   */
  public boolean isRelationshipNullable(Class<?> baseClass, String relationshipPath) {
    List<String> propertyNames = PropertyNameUtil.split(relationshipPath);

    if (propertyNames.size() > 1)
      return isPropertyNullable(baseClass, propertyNames.subList(0, propertyNames.size() - 1));

    return false;
  }

  /**
   * On a cache miss the metadata is built and stored under the same key. A build that throws
   * stores nothing, so the next call tries again.
   */
  public PropertyMetadata getPropertyMetadata(Class<?> baseClass, String propertyName) {
    PropertyMetadata metaData = propertyMetadataMap.get(PropertyMetadata.getKey(baseClass, propertyName));

    if (metaData == null) {
      metaData = createPropertyMetadata(baseClass, propertyName);
      propertyMetadataMap.put(metaData.getKey(), metaData);
    }

    return metaData;
  }

  /**
   * Each segment's type becomes the base class for the next, and the last segment's metadata is
   * returned; null comes back when the path splits into no segments.
   */
  public PropertyMetadata getNestedPropertyMetadata(Class<?> baseClass, String nestedPropertyName) {
    List<String> propertyNames = PropertyNameUtil.split(nestedPropertyName);
    Class<?> currentClass = baseClass;
    PropertyMetadata propertyMetaData = null;

    for (String property : propertyNames) {
      propertyMetaData = getPropertyMetadata(currentClass, property);
      currentClass = propertyMetaData.getPropertyType();
    }

    return propertyMetaData;
  }

  private PropertyMetadata createPropertyMetadata(Class<?> baseClass, String propertyName) {
    PropertyMetadata metaData = new PropertyMetadata();
    metaData.setBaseClass(baseClass);
    metaData.setPropertyName(propertyName);

    // An empty name stands for the base class itself: its type is that class and Hibernate is not
    // asked.
    if (StringUtils.isEmpty(propertyName)) {
      metaData.setNullable(false);
      metaData.setPropertyType(baseClass);
      metaData.setCollection(false);
      metaData.setRelation(false);
      metaData.setIdentifier(false);
      metaData.setEmbedded(false);
      return metaData;
    }

    org.hibernate.metadata.ClassMetadata classMetadata = hibernateSessionFactory.getClassMetadata(baseClass);

    // Classes Hibernate does not know are described from their declared field by reflection.
    if (classMetadata == null)
      return createReflectionPropertyMetadata(baseClass, propertyName);

    int propertyIndex = getPropertyIndex(classMetadata, propertyName);

    // Hibernate's property name list leaves out the identifier. A miss is therefore either the
    // identifier or a name Hibernate does not map, and the second case goes to reflection.
    if (propertyIndex < 0) {
      if (!propertyName.equals(classMetadata.getIdentifierPropertyName()))
        return createReflectionPropertyMetadata(baseClass, propertyName);

      metaData.setNullable(false);
      metaData.setCollection(false);
      metaData.setRelation(false);
      metaData.setIdentifier(true);
      metaData.setPropertyType(classMetadata.getIdentifierType().getReturnedClass());
      metaData.setHibernateMapped(true);
    } else {
      // The nullability and type arrays run parallel to getPropertyNames, which is why the index
      // from getPropertyIndex addresses both.
      metaData.setNullable(classMetadata.getPropertyNullability()[propertyIndex]);
      metaData.setHibernateMapped(true);

      Type propertyType = classMetadata.getPropertyTypes()[propertyIndex];
      metaData.setCollection(propertyType.isCollectionType());
      // Collections count as relations too, so a collection property has both flags set.
      metaData.setRelation(propertyType.isEntityType() || propertyType.isCollectionType());

      metaData.setIdentifier(false);

      // For a collection the element type is stored; for example, a Set of OrderLine yields
      // OrderLine, so path walking continues into the element class.
      if (metaData.isCollection())
        metaData.setPropertyType(((CollectionType) (propertyType)).getElementType(
            (SessionFactoryImplementor) hibernateSessionFactory).getReturnedClass());
      else
        metaData.setPropertyType(propertyType.getReturnedClass());
    }

    // For a collection this tests the element type, not the collection class.
    metaData.setEmbedded(metaData.getPropertyType().getAnnotation(Embeddable.class) != null);

    return metaData;
  }

  /**
   * getDeclaredField sees only fields declared on baseClass itself, so an inherited field is not
   * found. Both that case and a SecurityException surface as IllegalArgumentException.
   */
  private PropertyMetadata createReflectionPropertyMetadata(Class<?> baseClass, String propertyName) {
    Field field;
    try {
      field = baseClass.getDeclaredField(propertyName);
      if (field != null)
        return createPropertyMetadata(field);
    } catch (SecurityException e) {
      throw new IllegalArgumentException("Field " + propertyName + " is not accessable in " + baseClass.getName());
    } catch (NoSuchFieldException e) {
      throw new IllegalArgumentException("Field " + propertyName + " is not a property of class " + baseClass.getName());
    }

    throw new IllegalArgumentException("Field " + propertyName + " is not a property of class " + baseClass.getName());
  }

  /**
   * The identifier name comes from Hibernate metadata, so an unmapped class is rejected here
   * rather than read by reflection.
   */
  public PropertyMetadata getIdentifierPropertyMetadata(Class<?> baseClass) {
    org.hibernate.metadata.ClassMetadata classMetadata = hibernateSessionFactory.getClassMetadata(baseClass);
    if (classMetadata == null)
      throw new IllegalArgumentException("Class " + baseClass.getName() + " is not mapped in hibernate.");

    return getPropertyMetadata(baseClass, classMetadata.getIdentifierPropertyName());
  }

  /**
   * Builds class metadata afresh instead of reading the class cache, then resolves each name
   * through the property cache, the identifier first when there is one.
   */
  public List<PropertyMetadata> getAllPropertyMetadata(Class<?> baseClass) {
    ClassMetadata classMetadata = createClassMetadata(baseClass);

    List<PropertyMetadata> metaDataList = new ArrayList<PropertyMetadata>();
    for (String property : classMetadata.getAllProperties()) {
      metaDataList.add(getPropertyMetadata(baseClass, property));
    }

    return metaDataList;
  }

  public ClassMetadata getClassMetadata(final Class<?> baseClass) {
    ClassMetadata classMetadata = classMetadataMap.get(ClassMetadata.getKey(baseClass));

    if (classMetadata == null) {
      classMetadata = createClassMetadata(baseClass);
      classMetadataMap.put(ClassMetadata.getKey(baseClass), classMetadata);
    }

    return classMetadata;
  }

  private ClassMetadata createClassMetadata(Class<?> baseClass) {
    org.hibernate.metadata.ClassMetadata classMetadata = hibernateSessionFactory.getClassMetadata(baseClass);

    String identifierProperty;
    List<String> propertyNames = new ArrayList<String>();

    // An unmapped @Embeddable is described by its declared fields that carry @Column, in the order
    // getDeclaredFields returns them, with no identifier.
    if (classMetadata == null) {

      if (baseClass.getAnnotation(Embeddable.class) == null)
        throw new IllegalArgumentException("Class " + baseClass.getName() + " is not mapped in hibernate.");

      identifierProperty = null;

      for (Field field : baseClass.getDeclaredFields()) {
        if (field.getAnnotation(Column.class) != null)
          propertyNames.add(field.getName());
      }

    } else {
      List<PropertyMetadata> metaDataList = new ArrayList<PropertyMetadata>();

      // The identifier is added ahead of the other names because Hibernate's own list omits it;
      // resolving it here also fills the property cache for it.
      if (classMetadata.getIdentifierPropertyName() != null) {
        metaDataList.add(getPropertyMetadata(baseClass, classMetadata.getIdentifierPropertyName()));

        identifierProperty = classMetadata.getIdentifierPropertyName();
        propertyNames.add(classMetadata.getIdentifierPropertyName());
      } else {
        identifierProperty = null;
      }

      propertyNames.addAll(Arrays.asList(classMetadata.getPropertyNames()));
    }

    return new ClassMetadata(baseClass, identifierProperty, propertyNames);
  }

  private PropertyMetadata createPropertyMetadata(Field field) {
    PropertyMetadata metadata = new PropertyMetadata();
    metadata.setBaseClass(field.getDeclaringClass());
    metadata.setCollection(field.getType().isArray() || Collection.class.isAssignableFrom(field.getType()));
    metadata.setNullable(field.getAnnotation(NotNull.class) == null);
    metadata.setPropertyName(field.getName());
    // As for Hibernate's collections, a collection's element type is stored.
    java.lang.reflect.Type elementType = field.getGenericType() instanceof ParameterizedType
        ? ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] : null;
    // An array gives its component type, and a collection whose first type argument is a plain
    // class gives that class, e.g. List<String> gives String. Anything else, such as a raw
    // collection or a wildcard argument, keeps the declared field type.
    metadata.setPropertyType(field.getType().isArray() ? field.getType().getComponentType()
        : metadata.isCollection() && elementType instanceof Class ? (Class<?>) elementType : field.getType());
    metadata.setRelation(false);
    metadata.setIdentifier(false);
    metadata.setEmbedded(metadata.getPropertyType().getAnnotation(Embeddable.class) != null);
    metadata.setHibernateMapped(field.getAnnotation(Column.class) != null);
    return metadata;
  }

  /**
   * Linear search over Hibernate's property names; returns -1 when the name is absent, which
   * includes the identifier.
   */
  private int getPropertyIndex(org.hibernate.metadata.ClassMetadata classMetadata, String propertyName) {
    int i = 0;
    for (String metaPropertyName : classMetadata.getPropertyNames()) {
      if (metaPropertyName.equals(propertyName))
        return i;

      i++;
    }

    return -1;
  }

  /**
   * Returns true at the first nullable segment. A non-nullable segment that is not the last and
   * not a relation ends the walk with false. For example, "id.code" on a non-nullable embedded id
   * stops at id, because an embeddable is not an entity or collection type. An empty path, or a
   * path where every segment is non-nullable, gives false.
   */
  private boolean isPropertyNullable(Class<?> baseClass, List<String> propertyNames) {
    Class<?> currentClass = baseClass;

    for (int propertyIndex = 0; propertyIndex < propertyNames.size(); propertyIndex++) {
      PropertyMetadata propertyMetaData = getPropertyMetadata(currentClass, propertyNames.get(propertyIndex));

      if (propertyMetaData.isNullable()) {
        return true;
      }

      if (propertyIndex < propertyNames.size() - 1 && !propertyMetaData.isRelation()) {
        return false;
      }

      currentClass = propertyMetaData.getPropertyType();
    }

    return false;
  }

  /**
   * Only the last segment's relation flag decides the result; earlier segments are resolved just
   * to find the class that owns it. An empty path gives false.
   */
  private boolean isRelation(Class<?> baseClass, List<String> propertyNames) {
    Class<?> currentClass = baseClass;

    for (int propertyIndex = 0; propertyIndex < propertyNames.size(); propertyIndex++) {
      PropertyMetadata propertyMetaData = getPropertyMetadata(currentClass, propertyNames.get(propertyIndex));

      if (propertyIndex == propertyNames.size() - 1)
        return propertyMetaData.isRelation();

      currentClass = propertyMetaData.getPropertyType();
    }

    return false;
  }

  /**
   * The caches are not cleared here, so entries built with an earlier factory remain.
   */
  public void setHibernateSessionFactory(SessionFactory hibernateSessionFactory) {
    this.hibernateSessionFactory = hibernateSessionFactory;
  }

}
