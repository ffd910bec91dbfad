/*
 * Generic base service that forwards each read and write call to a DAO, which it fetches from the
 * Spring context after injection. The DAO's class is resolved from the subclass's generic type
 * arguments, so each concrete subclass names its DAO through its type parameters. Reads run in the
 * read-only transaction declared at class level, while delete and merge switch to a writable
 * transaction on the same manager.
 */
package com.jalveria.util.hibernate.service;

import com.jalveria.util.GenericsUtil;
import com.jalveria.util.hibernate.dao.AbstractDao;
import com.jalveria.util.hibernate.model.AbstractEntity;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.hibernate.criterion.Order;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.annotation.Transactional;

@Transactional(value = "transactionManager", readOnly = true)
@Named
public abstract class AbstractServiceImpl<T extends AbstractEntity<K>, K extends Serializable & Comparable<K>,
        DAO extends AbstractDao<T, K>> implements AbstractService<T, K> {

    /**
     * Stays null until init runs, so the forwarding methods depend on init having completed first.
     */
    private DAO dao;

    @Inject
    private ApplicationContext ctx;

    /**
     * Holt das DAO anhand des dritten Typparameters aus dem ApplicationContext.
     */
    @PostConstruct
    public void init() {
        Class<DAO> daoClass = GenericsUtil.getTypeArgument(getClass(), 2);
        setDao(ctx.getBean(daoClass));
    }

    @Override
    public T find(K id, String... eagerRelations) {
        return dao.find(id, eagerRelations);
    }

    @Override
    public T find(K id, boolean ownSession, String... eagerRelations) {
        return dao.find(id, ownSession, eagerRelations);
    }

    @Override
    public List<T> findAll(String... eagerRelations) {
        return dao.findAll(eagerRelations);
    }

    @Override
    public List<T> findAll(Order order, String... eagerRelations) {
        return dao.findAll(order, eagerRelations);
    }

    @Override
    public List<T> findAll(String orderProperty, boolean ascending, String... eagerRelations) {
        return dao.findAll(orderProperty, ascending, eagerRelations);
    }

    /**
     * Overrides the class-level readOnly setting so that the delete can write.
     */
    @Override
    @Transactional("transactionManager")
    public boolean delete(T entity) {
        return dao.delete(entity);
    }

    /**
     * Overrides the class-level readOnly setting so that the merge can insert or update.
     */
    @Override
    @Transactional("transactionManager")
    public T merge(T entity) {
        return dao.merge(entity);
    }

    public DAO getDao() {
        return dao;
    }

    public void setDao(DAO dao) {
        this.dao = dao;
    }
}
