/*
 * Loads entities filled only from selected properties, using Hibernate criteria projections on the
 * current session. The class, id and property methods pass criteria building to
 * ProjectionPropertyCriteriaUtil, while the EntityQuery methods build the criteria themselves from
 * the query's root alias, projections, aliases and restrictions. Aliases from the query and from
 * its restrictions are merged by name before any join is created.
 * ProjectionPropertyResultTransformer then turns each projected row back into an entity of the
 * query's class.
 */
package com.jalveria.util.hibernate.dao;

import com.jalveria.util.Tuple;
import com.jalveria.util.hibernate.DistinctOnIdResultTransformer;
import com.jalveria.util.hibernate.HibernateMetadataProvider;
import com.jalveria.util.hibernate.OrderTypeEnum;
import com.jalveria.util.hibernate.OrderTypeList;
import com.jalveria.util.hibernate.ProjectionPropertyCriteriaUtil;
import com.jalveria.util.hibernate.ProjectionPropertyResultTransformer;
import com.jalveria.util.hibernate.WrappingResultTransformer;
import com.jalveria.util.hibernate.model.AbstractEntity;
import com.jalveria.util.hibernate.query.Alias;
import com.jalveria.util.hibernate.query.EntityQuery;
import com.jalveria.util.hibernate.query.Restrictie;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.inject.Inject;
import javax.inject.Named;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

/**
 * Projection dao implementatie.
 *
 */
@Named
public class ProjectionDaoImpl implements ProjectionDao {

    /**
     * Join type for aliases that specify none.
     */
    private static final JoinType DEFAULT_JOIN_TYPE = JoinType.INNER_JOIN;

    /** The sessionfactory. */
    @Inject
    private SessionFactory sessionFactory;

    @Inject
    private HibernateMetadataProvider hibernateMetadataProvider;

    @Override
    public <T> T find(Class<T> clazz, Object id, String... properties) {
        Criteria query = getCriteria(clazz, properties);
        // The id restriction is added after the projection criteria is built; uniqueResult then
        // gives null when no row matches.
        query.add(Restrictions.idEq(id));
        @SuppressWarnings("unchecked")
        T entity = (T) query.uniqueResult();
        return entity;
    }

    @Override
    public <T> List<T> findAll(final Class<T> clazz, final String... properties) {
        // Delegates with an empty OrderTypeList.
        return findAll(clazz, OrderTypeList.emptyList(), properties);
    }

    @Override
    public <T> List<T> findAll(final Class<T> clazz, final OrderTypeList order, final String... properties) {
        Criteria query = getCriteria(clazz, order, properties);
        @SuppressWarnings("unchecked")
        List<T> entities = query.list();
        return entities;
    }

    @Override
    public Criteria getCriteria(final Class<?> clazz, final String... properties) {
        return getCriteria(clazz, OrderTypeList.emptyList(), properties);
    }

    @Override
    public Criteria getCriteria(final Class<?> clazz, final List<Tuple<String, OrderTypeEnum>> order,
            final String... properties) {
        return ProjectionPropertyCriteriaUtil.createCriteria(hibernateMetadataProvider, getHibernateSession(), clazz,
                order, properties);
    }

    protected Session getHibernateSession() {
        return sessionFactory.getCurrentSession();
    }

    @Override
    public <T extends AbstractEntity<?>> List<T> findAll(final EntityQuery<T> entityQuery) {
        Criteria criteria = getHibernateSession().createCriteria(entityQuery.getEntityClass(),
                entityQuery.getRootAlias());
        ProjectionList projectionList = Projections.projectionList();
        for (Projection p : entityQuery.getProjections()) {
            projectionList.add(p);
        }
        criteria.setProjection(projectionList);
        // Joins are created once per alias name, even when the same alias appears both in the
        // query and in its restrictions, because creating the same alias twice on one Criteria
        // fails in Hibernate.
        Map<Alias, JoinType> joinTypeByAlias = getDistinctAliases(entityQuery);
        for (Entry<Alias, JoinType> entry : joinTypeByAlias.entrySet()) {
            criteria.createAlias(entry.getKey().getAssociationPath(), entry.getKey().getAlias(), entry.getValue(),
                    entry.getKey().getWithClause());
        }

        for (Restrictie restrictie : entityQuery.getRestricties()) {
            criteria.add(restrictie.getCriterion());
        }
        // Order and maximum result count are optional and applied only when set.
        if (null != entityQuery.getOrder()) {
            criteria.addOrder(entityQuery.getOrder());
        }
        if (null != entityQuery.getMaxResults()) {
            criteria.setMaxResults(entityQuery.getMaxResults());
        }
        // Rows go through a WrappingResultTransformer built from the projection-property
        // transformer and DistinctOnIdResultTransformer; setMaxResults limits SQL rows before
        // these transformers run.
        criteria.setResultTransformer(new WrappingResultTransformer(
                new ProjectionPropertyResultTransformer(hibernateMetadataProvider, entityQuery.getEntityClass()),
                DistinctOnIdResultTransformer.INSTANCE));
        return criteria.list();
    }

    @Override
    public <T extends AbstractEntity<?>> T find(EntityQuery<T> entityQuery) {
        // Built the same way as findAll but without order, maximum results or the distinct
        // wrapper; uniqueResult expects at most one transformed result.
        Criteria criteria = getHibernateSession().createCriteria(entityQuery.getEntityClass(),
                entityQuery.getRootAlias());
        ProjectionList projectionList = Projections.projectionList();
        for (Projection p : entityQuery.getProjections()) {
            projectionList.add(p);
        }
        criteria.setProjection(projectionList);
        Map<Alias, JoinType> joinTypeByAlias = getDistinctAliases(entityQuery);
        for (Entry<Alias, JoinType> entry : joinTypeByAlias.entrySet()) {
            criteria.createAlias(entry.getKey().getAssociationPath(), entry.getKey().getAlias(), entry.getValue(),
                    entry.getKey().getWithClause());
        }
        for (Restrictie restrictie : entityQuery.getRestricties()) {
            criteria.add(restrictie.getCriterion());
        }
        criteria.setResultTransformer(
                new ProjectionPropertyResultTransformer(hibernateMetadataProvider, entityQuery.getEntityClass()));
        @SuppressWarnings("unchecked")
        T singleResult = (T) criteria.uniqueResult();
        return singleResult;
    }

    /**
     * Query aliases are added before restriction aliases, so for a shared name the query's Alias
     * object, with its path and with clause, is the one kept; only its join type may change later.
     */
    private <T extends AbstractEntity<?>> Map<Alias, JoinType> getDistinctAliases(final EntityQuery<T> entityQuery) {
        Map<Alias, JoinType> joinTypeByAlias = new HashMap<>();
        for (Alias alias : entityQuery.getAliases()) {
            addToMap(joinTypeByAlias, alias);
        }
        for (Restrictie restrictie : entityQuery.getRestricties()) {
            for (Alias alias : restrictie.getAliasses()) {
                addToMap(joinTypeByAlias, alias);
            }
        }
        return joinTypeByAlias;
    }

    /**
     * Voegt de alias toe; bij een al bekende aliasnaam blijft het join type met de laagste waarde over.
     */
    private void addToMap(final Map<Alias, JoinType> joinTypeByAlias, final Alias alias) {
        // An alias without a join type counts as INNER_JOIN.
        JoinType joinType = alias.getJoinType() == null ? DEFAULT_JOIN_TYPE : alias.getJoinType();
        Entry<Alias, JoinType> entry = ProjectionDaoImpl.getEntryForAlias(joinTypeByAlias, alias.getAlias());
        // The first Alias with a name keeps its map entry. For example, a name first added as
        // LEFT_OUTER_JOIN and then again without a type switches to INNER_JOIN, since that type
        // has the lower join type value.
        if (null == entry) {
            joinTypeByAlias.put(alias, joinType);
        } else if (joinType.getJoinTypeValue() < entry.getValue().getJoinTypeValue()) {
            entry.setValue(joinType);
        }

    }

    /**
     * Matches by alias name with a linear scan rather than by map key, so two Alias objects with
     * the same name always match, whatever Alias.equals says.
     */
    private static Entry<Alias, JoinType> getEntryForAlias(final Map<Alias, JoinType> joinTypeByAlias,
            final String alias) {
        for (Entry<Alias, JoinType> entry : joinTypeByAlias.entrySet()) {
            if (entry.getKey().getAlias().equals(alias)) {
                return entry;
            }
        }
        return null;
    }
}
