package com.jalveria.util.hibernate.service;

import com.jalveria.util.hibernate.model.AbstractEntity;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.Order;

/**
 * Generic service contract for an entity type T whose primary key K must be both Serializable and
 * Comparable, matching the bound on the entity type. Every lookup accepts eager relations as
 * varargs, so callers may pass none to load only the object itself. Read methods come in overloads
 * that differ only in session handling and ordering. Delete reports failure through its return
 * value, and merge covers both inserting new objects and updating existing ones.
 */
public interface AbstractService<T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> {

    /**
     * Findet das Objekt mit der angegebenen Id.
     *
     * @param id der Primary Key.
     * @param eagerRelations die direkt zu ladenden Relationen.
     * @return das geladene Objekt.
     */
    T find(K id, String...eagerRelations);

    /**
     * Findet das Objekt mit der angegebenen Id und lädt es auf Wunsch in einer eigenen Datenbaksession.
     *
     * @param id der Primary Key.
     * @param ownSession soll das Objekt in einer eigenen Datenbanksession geladen werden.
     * @param eagerRelations die direkt zu ladenden Relationen.
     * @return das geladene Objekt.
     */
    T find(K id, boolean ownSession, String...eagerRelations);

    /**
     * Lädt alle Objekte direkt mit ihren Relationen.
     *
     * @param eagerRelations die zu ladenden Relationen.
     * @return alle Objekte inklusive der Relationen.
     */
    List<T> findAll(String...eagerRelations);

    /**
     * Lädt alle Objekte direkt mit ihren Relationen.
     *
     * @param order die Sortierkriterien.
     * @param eagerRelations die zu ladenden Relationen.
     * @return alle Objekte inklusive der Relationen.
     */
    List<T> findAll(Order order, String...eagerRelations);

    /**
     * Findet und sortiert alle Objekte.
     *
     * @param orderProperty die Eigenschaft nach der das Ergebnis sortiert werden soll.
     * @param ascending soll das Ergebnis ascending sortiert werden.
     * @param eagerRelations die zu ladenden Relationen.
     * @return alle die Objekte sortiert.
     */
    List<T> findAll(String orderProperty, boolean ascending, String...eagerRelations);

    /**
     * Löscht das Objekt.
     *
     * @param entity das zu löschende Objekt.
     * @return false, wenn dieses Objekt nicht gelöscht werden konnte.
     */
    boolean delete(T entity);

    /**
     * Aktualisiert bzw. fügt das Objekt hinzu.
     *
     * @param entity das Objekt das hinzugefügt bzw. aktualisiert werden soll.
     * @return das gespeicherte Objekt.
     */
    T merge(T entity);
}
