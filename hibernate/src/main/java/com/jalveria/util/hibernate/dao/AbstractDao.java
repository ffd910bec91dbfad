package com.jalveria.util.hibernate.dao;

import com.jalveria.util.hibernate.model.AbstractEntity;
import com.jalveria.util.hibernate.query.Restrictie;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Order;

/**
 * De dao basisinterface voor functionaliteiten die voor elk object kunnen worden gebruikt.
 *
 * @param <T>
 *            the generic type
 * @param <K>
 *            the key type
 */
public interface AbstractDao<T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> {

    /**
     * Haal een object op met de opgegeven eager relations.
     *
     * @param id
     *            the id
     * @param eagerRelations
     *            the eager relations
     * @return the t
     */
    T find(final K id, final String... eagerRelations);

    /**
     * Lees de gevraagde properties uit door middel van een projection.
     *
     * @param id
     *            the id
     * @param properties
     *            the properties
     * @return the t
     */
    T projection(K id, final String... properties);

    /**
     * Haal een bepaald object op, eventueel in een eigen sessie.
     *
     * @param id
     *            the id
     * @param ownSession
     *            the own session
     * @param eagerRelations
     *            the eager relations
     * @return the t
     */
    T find(K id, boolean ownSession, String... eagerRelations);

    /**
     * Find all.
     *
     * @param eagerRelations
     *            the eager relations
     * @return the list
     */
    List<T> findAll(String... eagerRelations);

    /**
     * Find all.
     *
     * @param order
     *            the order
     * @param eagerRelations
     *            the eager relations
     * @return the list
     */
    List<T> findAll(final Order order, String... eagerRelations);

    /**
     * Find all.
     *
     * @param sortField
     *            the sort field
     * @param ascending
     *            the ascending
     * @param eagerRelations
     *            the eager relations
     * @return the list
     */
    List<T> findAll(String sortField, boolean ascending, String... eagerRelations);

    /**
     * Find all.
     *
     * @param order
     *            the order
     * @param restricties
     *            the restricties
     * @param eagerRelations
     *            the eager relations
     * @return the list
     */
    List<T> findAll(final Collection<Restrictie> restricties, final Order order, String... eagerRelations);

    /**
     * Delete.
     *
     * @param entity
     *            the entity
     * @return true, indien succesvol
     */
    boolean delete(T entity);

    /**
     * Save.
     *
     * @param entity
     *            the entity
     * @return true, indien succesvol
     */
    boolean saveOrUpdate(final T entity);

    /**
     * Refresh.
     *
     * @param entity
     *            the entity
     */
    void refresh(T entity);

    /**
     * Voeg entity samen.
     *
     * @param entity
     *            de samen te voegen entity
     * @return de samengevoegde entiteit
     */
    T merge(T entity);

    /**
     * Load.
     *
     * @param id
     *            the id
     * @return the t
     */
    T load(K id);

    /**
     * Reload.
     *
     * @param <S>
     *            the generic type
     * @param clazz
     *            the clazz
     * @param object
     *            the object
     * @return the s
     */
    <S extends AbstractEntity<? extends Serializable>> S reload(Class<S> clazz, S object);

    /**
     * Flush.
     */
    void flush();

    /**
     * Clear de hibernate cache.
     */
    void clear();

    /**
     * Evicts the given entity from the first-level cache if associated with the session.
     *
     * @param entity
     *            The entity to be removed from the cache.
     */
    void evict(T entity);

    /**
     * Controleer of de entiteit al een id heeft.
     *
     * @param entity
     *            de entity
     * @return true als de entity een id heeft
     */
    boolean isManaged(T entity);

    /**
     * Loads a fresh proxy for each entity's id in the current session. The result is a new set, so
     * the caller's set is left unchanged. Entities that share an id end up as a single element
     * when the proxies compare equal.
     */
    Set<T> load(Set<T> tasks);
}
