/*
 * Static helpers that build Criteria queries returning chosen properties of an entity instead of
 * whole objects. createCriteria wraps the session's criteria, attaches one projection list,
 * projects each requested property (or only the identifier when none is given), applies ordering,
 * and sets a result transformer built from the projection aliases.
 * CriteriaUtil.addAliasesForProperty is called for each property before it is projected or
 * ordered, and the paths then come from AliasNameUtil.getAliasAccessPath. An embedded identifier
 * is projected as one projection per component property.
 */
package com.jalveria.util.hibernate;

import com.jalveria.util.PropertyNameUtil;
import com.jalveria.util.Tuple;

import java.util.Collections;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.sql.JoinType;

public class ProjectionPropertyCriteriaUtil {

  private ProjectionPropertyCriteriaUtil() {
  }

  public static void addProjection(final HibernateMetadataProvider hibernateMetadataProvider,
      final Class<?> baseClass, final String property, final ProjectionList projectionList, final Criteria criteria) {

    // Aliases for projections are requested with LEFT_OUTER_JOIN, whereas addOrder passes null as
    // the join type.
    CriteriaUtil.addAliasesForProperty(hibernateMetadataProvider, baseClass, criteria, property,
        JoinType.LEFT_OUTER_JOIN);

    // Only the bare identifier name takes the identifier branch; this lookup throws
    // IllegalArgumentException for a class Hibernate does not map.
    if (hibernateMetadataProvider.getIdentifierPropertyMetadata(baseClass).getPropertyName().equals(property)) {

      addIdentifierProjection(hibernateMetadataProvider, baseClass, projectionList);
    } else {
      // The projection is aliased with the original property string, e.g. "customer.name", which
      // is what the aliases passed to the result transformer contain.
      projectionList.add(Projections.property(AliasNameUtil.getAliasAccessPath(property)), property);
    }

  }

  public static ProjectionList getProjectionList(final HibernateMetadataProvider hibernateMetadataProvider,
      final Class<?> baseClass, final Criteria criteria, final String... properties) {
    ProjectionList result = Projections.projectionList();

    for (String property : properties) {
      addProjection(hibernateMetadataProvider, baseClass, property, result, criteria);
    }

    return result;
  }

  public static void addIdentifierProjection(final HibernateMetadataProvider hibernateMetadataProvider,
      final Class<?> baseClass, final ProjectionList projectionList) {

    final HibernateMetadataProvider.PropertyMetadata identifierPropertyMetadata = hibernateMetadataProvider
        .getIdentifierPropertyMetadata(baseClass);

    // For an embedded id named "id" whose @Embeddable has @Column fields "a" and "b", this adds
    // projections on the joins of "id" with "a" and of "id" with "b", each aliased with its own
    // path.
    if (identifierPropertyMetadata.isEmbedded()) {
      final List<HibernateMetadataProvider.PropertyMetadata> embeddedProperties = hibernateMetadataProvider
          .getAllPropertyMetadata(identifierPropertyMetadata.getPropertyType());

      for (final HibernateMetadataProvider.PropertyMetadata embeddedProperty : embeddedProperties) {
        final String nestedPropertyName = PropertyNameUtil.join(identifierPropertyMetadata.getPropertyName(),
            embeddedProperty.getPropertyName());
        projectionList.add(Projections.property(nestedPropertyName), nestedPropertyName);
      }
    } else {
      projectionList.add(Projections.id(), identifierPropertyMetadata.getPropertyName());
    }
  }

  public static void addOrder(final HibernateMetadataProvider hibernateMetadataProvider, final Class<?> baseClass,
      final List<Tuple<String, OrderTypeEnum>> order, final Criteria criteria) {

    // Aliases for every ordered property are created in a first pass, before any Order is
    // attached.
    for (final Tuple<String, OrderTypeEnum> tuple : order) {
      CriteriaUtil.addAliasesForProperty(hibernateMetadataProvider, baseClass, criteria, tuple.getKey(), null);
    }

    for (final Tuple<String, OrderTypeEnum> tuple : order) {
      switch (tuple.getValue()) {
        case ASC:
          criteria.addOrder(Order.asc(AliasNameUtil.getAliasAccessPath(tuple.getKey())));
          break;

        case DESC:
          criteria.addOrder(Order.desc(AliasNameUtil.getAliasAccessPath(tuple.getKey())));
          break;

        // Reached only if OrderTypeEnum gains a constant beyond ASC and DESC.
        default:
          throw new IllegalArgumentException("OrderType " + tuple.getValue() + " not supported");
      }
    }

  }

  /**
   * Sets the fetch mode on each proper prefix of the path. For "a.b.c" it sets it on "a" and then
   * on the join of "a" with "b", while a single-segment path sets nothing.
   */
  public static void setFetchModeForProperty(final Criteria criteria, final String property, FetchMode fetchMode) {
    List<String> nestedProperties = PropertyNameUtil.split(property);

    if (nestedProperties.size() > 1) {
      String currentAccessPath = "";

      List<String> accessPath = nestedProperties.subList(0, nestedProperties.size() - 1);
      String previousProperty = null;
      for (String nestedProperty : accessPath) {

        // previousProperty is null only on the first pass, so the first segment starts the path
        // and later ones are joined onto it.
        if (previousProperty != null)
          currentAccessPath = PropertyNameUtil.join(currentAccessPath, nestedProperty);
        else
          currentAccessPath = nestedProperty;

        criteria.setFetchMode(currentAccessPath, fetchMode);

        previousProperty = nestedProperty;
      }
    }
  }

  public static Criteria createCriteria(HibernateMetadataProvider hibernateMetadataProvider, Session session,
      Class<?> clazz, List<Tuple<String, OrderTypeEnum>> order, String... properties) {
    Criteria query = new DuplicateAliasCriteriaWrapper(session.createCriteria(clazz));
    ProjectionList projectionList = Projections.projectionList();
    // The list is attached while still empty and filled afterwards; the same object supplies the
    // aliases read for the result transformer below.
    query.setProjection(projectionList);

    if (properties.length > 0) {
      for (String property : properties) {
        addProjection(hibernateMetadataProvider, clazz, property, projectionList, query);
      }
    } else {
      // With no properties requested, only the identifier is projected.
      addProjection(hibernateMetadataProvider, clazz, hibernateMetadataProvider.getIdentifierPropertyMetadata(clazz)
          .getPropertyName(), projectionList, query);
    }

    if (order != null)
      addOrder(hibernateMetadataProvider, clazz, order, query);

    // The projection aliases, so that an embedded id projected part by part is read back.
    query.setResultTransformer(new ProjectionPropertyResultTransformer(hibernateMetadataProvider, clazz,
        projectionList.getAliases()));

    return query;
  }

  /**
   * Same query without ordering, since an empty order list adds no aliases and no orders.
   */
  public static Criteria createCriteria(HibernateMetadataProvider hibernateMetadataProvider, Session session,
      Class<?> clazz, String... properties) {
    return createCriteria(hibernateMetadataProvider, session, clazz, Collections.<Tuple<String, OrderTypeEnum>> emptyList(),
        properties);
  }

}
