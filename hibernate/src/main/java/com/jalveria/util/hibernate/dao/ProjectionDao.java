package com.jalveria.util.hibernate.dao;

import com.jalveria.util.Tuple;
import com.jalveria.util.hibernate.OrderTypeEnum;
import com.jalveria.util.hibernate.OrderTypeList;
import com.jalveria.util.hibernate.model.AbstractEntity;
import com.jalveria.util.hibernate.query.EntityQuery;

import java.util.List;

import org.hibernate.Criteria;

/**
 * Methoden die hulp bieden om een query te schrijven.
 *
 */
public interface ProjectionDao {

    /**
     * Haal een entity met een projectieopbouw op.
     *
     * @param clazz
     *            het enitty type
     * @param id
     *            de id
     * @param properties
     *            de properties
     * @return de entity
     */
    <T> T find(Class<T> clazz, Object id, String... properties);

    /**
     * Haal een lijst met een projectieopbouw op.
     *
     * @param clazz
     *            het entity type
     * @param properties
     *            de properties
     * @return de lijst met entities
     */
    <T> List<T> findAll(Class<T> clazz, String... properties);

    /**
     * Haal een lijst op.
     *
     * @param clazz
     *            het entity type
     * @param order
     *            de volgorde
     * @param properties
     *            de properties
     * @return de lijst
     */
    <T> List<T> findAll(Class<T> clazz, OrderTypeList order, String... properties);

    /**
     * Haal een Criteria op.
     *
     * @param clazz
     *            het entity type
     * @param properties
     *            de properties
     * @return de criteria
     */
    Criteria getCriteria(Class<?> clazz, String... properties);

    /**
     * Haal een Criteria op.
     *
     * @param clazz
     *            het entity type
     * @param order
     *            de sortering
     * @param properties
     *            de properties
     * @return de criteria
     */
    Criteria getCriteria(Class<?> clazz, List<Tuple<String, OrderTypeEnum>> order, String... properties);

    /**
     * Haal een entity meet een projectie op.
     *
     * @param <T>
     *            type van de return
     * @param entityQuery
     *            het query object
     * @return de entity
     */
    <T extends AbstractEntity<?>> T find(EntityQuery<T> entityQuery);

    /**
     * Haal een Lijst met entity objecten met een projectie op.
     *
     * @param <T>
     *            het entity type
     * @param entityQuery
     *            het entity query object
     * @return de lijst met entities
     */
    <T extends AbstractEntity<?>> List<T> findAll(EntityQuery<T> entityQuery);

}
