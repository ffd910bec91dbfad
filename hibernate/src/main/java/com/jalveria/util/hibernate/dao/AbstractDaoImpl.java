/*
 * Generic Hibernate data access base class for one entity type, whose class is resolved once in
 * the constructor and then used by every get, load, criteria and delete call. Almost all methods
 * use the SessionFactory's current session, so callers must run where that session is bound; only
 * find with ownSession opens and closes a separate one. The list queries follow one pattern:
 * getCriteria, then fetch-join the eager relations, then optional restrictions and ordering, then
 * removal of duplicate root entities. Whether an entity counts as managed is decided by isManaged,
 * which saveOrUpdate and refresh rely on.
 */
package com.jalveria.util.hibernate.dao;

import com.jalveria.util.GenericsUtil;
import com.jalveria.util.hibernate.AliasNameUtil;
import com.jalveria.util.hibernate.dao.util.CriteriaUtil;
import com.jalveria.util.hibernate.model.AbstractEntity;
import com.jalveria.util.hibernate.query.Restrictie;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.dialect.DB2Dialect;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.sql.JoinType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * De basis implementatie van de hibernate methoden in {@link AbstractDao}.
 *
 * @param <T>
 *            het type voor deze dao
 */
public abstract class AbstractDaoImpl<T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> //
implements AbstractDao<T, K> {

    /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(AbstractDaoImpl.class);

    /** The criteria util. */
    @Inject
    private CriteriaUtil criteriaUtil;

    /** The sessionfactory. */
    @Inject
    private SessionFactory sessionFactory;

    /**
     * Used only by projection, which passes it this DAO's entity class.
     */
    @Inject
    private ProjectionDao projectionDao;

    /**
     * Entity class for this DAO, resolved in the constructor from getClass() and used by every
     * query and lookup here.
     */
    private final Class<T> clazz;

    /**
     * Instantiates a new abstract dao impl.
     */
    @SuppressWarnings("unchecked")
    protected AbstractDaoImpl() {
        super();
        this.clazz = GenericsUtil.<T> getTypeArgument(getClass(), 0);
        // Only checked when assertions are enabled.
        assert clazz != null : "clazz != null";
    }

    /** {@inheritDoc} */
    @Override
    public T find(final K id, final String... eagerRelations) {
        // Delegates with ownSession false, so the lookup runs in the current session and the
        // entity stays attached to it.
        return find(id, false, eagerRelations);
    }

    @Override
    public T projection(K id, final String... properties) {
        return projectionDao.find(clazz, id, properties);
    }

    /** {@inheritDoc} */
    @Override
    public T find(final K id, final boolean ownSession, final String... eagerRelations) {
        Session session = null;
        try {
            // With ownSession the entity is loaded in a fresh session that the finally block
            // closes, so the returned entity is detached and only the relations fetched here are
            // usable afterwards.
            session = ownSession ? openNewSession() : sessionFactory.getCurrentSession();
            // Without eager relations a plain get is enough; it returns null when no row has this
            // id and may be answered from the session's first-level cache.
            if (eagerRelations == null || eagerRelations.length == 0) {
                @SuppressWarnings("unchecked")
                T entity = (T) session.get(clazz, id);
                return entity;
            }

            // With eager relations a criteria on the id is built so each relation can be
            // fetch-joined in the same query.
            Criteria query = session.createCriteria(clazz).add(Restrictions.idEq(id));
            query = addEagerRelations(query, eagerRelations);
            @SuppressWarnings("unchecked")
            T entity = (T) query.uniqueResult();
            return entity;
        } finally {
            // The session is null when opening it failed; that failure is the one thrown.
            if (ownSession && session != null) {
                session.close();
            }
        }
    }

    /**
     * Voeg de alias toe op de eager relations.
     *
     * @param query
     *            de query
     * @param eagerRelations
     *            de eager relations
     * @return de criteria
     */
    protected static Criteria addEagerRelations(final Criteria query, final String... eagerRelations) {
        // Each named relation is set to FetchMode.JOIN on the same criteria; a null or empty array
        // leaves the query unchanged, so callers can pass their varargs straight through.
        Criteria result = query;
        if (ArrayUtils.isNotEmpty(eagerRelations)) {
            for (String eagerRelation : eagerRelations) {
                result = result.setFetchMode(eagerRelation, FetchMode.JOIN);
            }
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public List<T> findAll(final String... eagerRelations) {
        // The null argument resolves to the Order overload, so the list is fetched without
        // ordering.
        return findAll(null, eagerRelations);
    }

    /** {@inheritDoc} */
    @Override
    public List<T> findAll(final Order order, final String... eagerRelations) {
        Criteria query = getCriteria();
        query = addEagerRelations(query, eagerRelations);

        if (order != null) {
            query.addOrder(order);
        }

        // DISTINCT_ROOT_ENTITY collapses the repeated root rows that a fetch-joined collection
        // produces; it runs in memory after the SQL, so ordering still comes from the database.
        @SuppressWarnings("unchecked")
        List<T> entities = query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
        return entities;
    }

    /** {@inheritDoc} */
    @Override
    public List<T> findAll(final Collection<Restrictie> restricties, final Order order,
            final String... eagerRelations) {
        Criteria query = getCriteria();
        query = addEagerRelations(query, eagerRelations);

        if (CollectionUtils.isNotEmpty(restricties)) {
            // Restrictions are appended only when there are any; the collection is copied into an
            // array for Restrictie.appendNullSafe.
            Restrictie.appendNullSafe(query, restricties.toArray(new Restrictie[restricties.size()]));
        }

        if (order != null) {
            query.addOrder(order);
        }

        @SuppressWarnings("unchecked")
        List<T> entities = query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
        return entities;
    }

    /** {@inheritDoc} */
    @Override
    public List<T> findAll(final String orderProperty, final boolean ascending, final String... eagerRelations) {
        Criteria query = getCriteria();
        query = addEagerRelations(query, eagerRelations);

        // A null or empty sort field means no ordering is added.
        if (StringUtils.isNotEmpty(orderProperty)) {
            addOrder(orderProperty, ascending, query);
        }

        @SuppressWarnings("unchecked")
        List<T> entities = query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
        return entities;
    }

    /**
     * Voegt order op property toe.
     *
     * @param orderProperty
     *            de property
     * @param ascending
     *            stijgend of niet
     * @param query
     *            de query
     */
    protected void addOrder(final String orderProperty, final boolean ascending, final Criteria query) {
        // The property path may cross associations, so aliases along it are requested with
        // LEFT_OUTER_JOIN before ordering; the order then uses the alias access path from
        // AliasNameUtil instead of the raw property name.
        criteriaUtil.addAliasesForProperty(getClazz(), query, orderProperty, JoinType.LEFT_OUTER_JOIN);
        String alias = AliasNameUtil.getAliasAccessPath(orderProperty);
        if (ascending) {
            query.addOrder(Order.asc(alias));
        } else {
            query.addOrder(Order.desc(alias));
        }
    }

    /**
     * Save.
     *
     * @param entity
     *            the entity
     * @return true, indien succesvol
     */
    protected boolean save(final T entity) {
        assert entity != null : "entity should not be null";

        // persist attaches the entity to the current session; the assertion that follows checks
        // that the session now contains it.
        sessionFactory.getCurrentSession().persist(entity);

        assert sessionFactory.getCurrentSession().contains(entity);

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean saveOrUpdate(final T entity) {
        assert entity != null : "entity != null";

        // Only an entity without an id is persisted; one that already has an id is left as it is,
        // and true is returned in both cases.
        if (!isManaged(entity)) {
            save(entity);
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean delete(final T entity) {
        LOG.debug("remove entity {}", entity.getId());
        // Deletes the instance loaded by id in the current session rather than the argument, so a
        // detached entity with a valid id can be removed without attaching it first.
        this.sessionFactory.getCurrentSession()
                .delete(sessionFactory.getCurrentSession().load(this.clazz, entity.getId()));
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public T merge(final T entity) {
        // An entity without an id is persisted and returned as the same instance; otherwise
        // Hibernate's merge returns the session's managed copy while the argument stays detached,
        // so callers must continue with the return value.
        if (entity.getId() == null) {
            saveOrUpdate(entity);
            return entity;
        }

        @SuppressWarnings("unchecked")
        T merge = (T) getHibernateSession().merge(entity);
        return merge;
    }

    @Override
    public T load(final K id) {
        // Session.load may return an uninitialized proxy without querying; a missing row only
        // shows when the proxy is first initialized.
        @SuppressWarnings("unchecked")
        T entity = (T) sessionFactory.getCurrentSession().load(getClazz(), id);
        return entity;
    }

    @Override
    public Set<T> load(final Set<T> entities) {
        // Each entity is replaced by the current session's instance or proxy for its id; the
        // result is a new set and the argument is not changed.
        Set<T> reloaded = new HashSet<T>();
        for (T entity : entities) {
            reloaded.add(load(entity.getId()));
        }
        return reloaded;
    }

    @Override
    public <S extends AbstractEntity<? extends Serializable>> S reload(final Class<S> clazz, final S object) {
        // Uses the class passed in rather than this DAO's class, so entities of any type can be
        // reattached; null input gives null.
        if (object == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        S entity = (S) getHibernateSession().load(clazz, object.getId());
        return entity;
    }

    @Override
    public void evict(final T entity) {
        getHibernateSession().evict(entity);
    }

    @Override
    public void refresh(final T entity) {
        LOG.debug("refresh entity {}", entity);
        // Refresh is skipped for entities without an id, since there is no row to reread.
        if (isManaged(entity)) {
            sessionFactory.getCurrentSession().refresh(entity);

        }
    }

    @Override
    public void flush() {
        sessionFactory.getCurrentSession().flush();
    }

    @Override
    public void clear() {
        sessionFactory.getCurrentSession().clear();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isManaged(final T entity) {

        // Managed here only means that an id is set; it does not check whether the current session
        // holds the entity.
        return entity.getId() != null;

    }

    /**
     * Gets the class.
     *
     * @return the class
     */
    protected Class<T> getClazz() {
        return clazz;
    }

    /**
     * Gets the hibernate session.
     *
     * @return the hibernate session
     */
    protected Session getHibernateSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * Gets the criteria.
     *
     * @return the criteria
     */
    protected Criteria getCriteria() {
        return getHibernateSession().createCriteria(getClazz());
    }

    protected Criteria getCriteria(String alias) {
        return getHibernateSession().createCriteria(getClazz(), alias);
    }

    /**
     * Gets the hibernate session factory.
     *
     * @return the hibernate session factory
     */
    protected SessionFactory getHibernateSessionFactory() {
        return sessionFactory;
    }

    /**
     * Opens a new session.
     *
     * @return the session
     */
    protected Session openNewSession() {
        return getHibernateSessionFactory().openSession();
    }

    /**
     * Gets the criteria util.
     *
     * @return the criteria util
     */
    public CriteriaUtil getCriteriaUtil() {
        return criteriaUtil;
    }

    /**
     * Gets the hibernate session factory.
     *
     * @return the hibernate session factory
     */
    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     * Checks if is db2.
     *
     * @return true if db2
     */
    protected boolean isDb2() {
        // Reports DB2 only when the factory is a SessionFactoryImplementor and its dialect is
        // DB2Dialect or a subclass; any other factory gives false.
        if (!(getHibernateSession().getSessionFactory() instanceof SessionFactoryImplementor)) {
            return false;
        }
        SessionFactoryImplementor sfi = (SessionFactoryImplementor) getHibernateSession().getSessionFactory();

        return sfi.getDialect() instanceof DB2Dialect;
    }

    /**
     * Sets the criteria util.
     *
     * @param criteriaUtil
     *            the new criteria util
     */
    public void setCriteriaUtil(final CriteriaUtil criteriaUtil) {
        // These setters let the collaborators be supplied by hand instead of through injection.
        this.criteriaUtil = criteriaUtil;
    }

    /**
     * Sets the hibernate session factory.
     *
     * @param sessionFactory
     *            the new hibernate session factory
     */
    public void setSessionFactory(final SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public void setProjectionDao(ProjectionDao projectionDao) {
        this.projectionDao = projectionDao;
    }

}
