/*
 * Wraps a Hibernate Criteria so that asking for the same alias more than once does no harm. Every
 * createAlias overload records the alias name in a set and forwards only the first request for
 * that name. Later requests are dropped, whatever their path, join type or with-clause. All other
 * calls pass straight through. The fluent setters return the wrapper, so a chained call still goes
 * through the alias check. The createCriteria overloads instead return the wrapped criteria's
 * subcriteria, whose aliases are not tracked. The set only sees aliases made through this object.
 */
package com.jalveria.util.hibernate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.ResultTransformer;

/**
 * Hands every call to the wrapped criteria, but creates each alias only once, so that properties
 * sharing a path prefix can each ask for the aliases of their path. Methods that return the
 * criteria return this wrapper.
 */
public class DuplicateAliasCriteriaWrapper implements Criteria {

	/**
	 * All querying is delegated here; the wrapper keeps no query state of its own apart from the
	 * alias names.
	 */
	private final Criteria wrapped;
	/**
	 * Alias names already created through this wrapper, keyed by name only: once "c" is present, a
	 * later request for "c" on another association path or with another join type is skipped, so
	 * the first request decides how that alias joins.
	 */
	private final Set<String> aliases = new HashSet<String>();

	/**
	 * The wrapped criteria is used as given; any aliases it already holds are not copied into the
	 * set, so they are not protected from a second creation.
	 */
	public DuplicateAliasCriteriaWrapper(Criteria wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public String getAlias() {
		return wrapped.getAlias();
	}

	@Override
	public Criteria setProjection(Projection projection) {
		wrapped.setProjection(projection);
		// Returning this rather than the wrapped criteria keeps a chain such as
		// setProjection(p).createAlias(...) on the wrapper, so the alias call is still
		// deduplicated.
		return this;
	}

	@Override
	public Criteria add(Criterion criterion) {
		wrapped.add(criterion);
		return this;
	}

	@Override
	public Criteria addOrder(Order order) {
		wrapped.addOrder(order);
		return this;
	}

	@Override
	public Criteria setFetchMode(String associationPath, FetchMode mode) throws HibernateException {
		wrapped.setFetchMode(associationPath, mode);
		return this;
	}

	@Override
	public Criteria setLockMode(LockMode lockMode) {
		wrapped.setLockMode(lockMode);
		return this;
	}

	@Override
	public Criteria setLockMode(String alias, LockMode lockMode) {
		wrapped.setLockMode(alias, lockMode);
		return this;
	}

	@Override
	public Criteria createAlias(String associationPath, String alias) throws HibernateException {
		// Set.add returns false for a name already present, so two properties "company.name" and
		// "company.id" that both ask for alias "company" join once; the second call returns
		// without touching the wrapped criteria.
		if (aliases.add(alias)) {
			wrapped.createAlias(associationPath, alias);
		}
		return this;
	}

	@Override
	public Criteria createAlias(String associationPath, String alias, JoinType joinType) throws HibernateException {
		if (aliases.add(alias)) {
			// Same check as the two-argument form; the join type of a skipped duplicate is ignored
			// even when it differs from the first request's.
			wrapped.createAlias(associationPath, alias, joinType);
		}
		return this;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Criteria createAlias(String associationPath, String alias, int joinType) throws HibernateException {
		// Shares the alias set with the JoinType overloads, so mixing the int and enum forms still
		// creates each name once.
		if (aliases.add(alias)) {
			wrapped.createAlias(associationPath, alias, joinType);
		}
		return this;
	}

	@Override
	public Criteria createAlias(String associationPath, String alias, JoinType joinType, Criterion withClause)
			throws HibernateException {
		if (aliases.add(alias)) {
			// The with-clause of a skipped duplicate is lost too, so a join condition that must
			// apply has to come with the first request for that alias.
			wrapped.createAlias(associationPath, alias, joinType, withClause);
		}
		return this;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Criteria createAlias(String associationPath, String alias, int joinType, Criterion withClause)
			throws HibernateException {
		if (aliases.add(alias)) {
			wrapped.createAlias(associationPath, alias, joinType, withClause);
		}
		return this;
	}

	@Override
	public Criteria createCriteria(String associationPath) throws HibernateException {
		// The returned subcriteria is the wrapped one, not another DuplicateAliasCriteriaWrapper,
		// so aliases created on it bypass the set.
		return wrapped.createCriteria(associationPath);
	}

	@Override
	public Criteria createCriteria(String associationPath, JoinType joinType) throws HibernateException {
		return wrapped.createCriteria(associationPath, joinType);
	}

	@SuppressWarnings("deprecation")
	@Override
	public Criteria createCriteria(String associationPath, int joinType) throws HibernateException {
		return wrapped.createCriteria(associationPath, joinType);
	}

	@Override
	public Criteria createCriteria(String associationPath, String alias) throws HibernateException {
		// The alias given here is not added to the set; a later createAlias with the same name on
		// the wrapper still reaches the wrapped criteria.
		return wrapped.createCriteria(associationPath, alias);
	}

	@Override
	public Criteria createCriteria(String associationPath, String alias, JoinType joinType) throws HibernateException {
		return wrapped.createCriteria(associationPath, alias, joinType);
	}

	@SuppressWarnings("deprecation")
	@Override
	public Criteria createCriteria(String associationPath, String alias, int joinType) throws HibernateException {
		return wrapped.createCriteria(associationPath, alias, joinType);
	}

	@Override
	public Criteria createCriteria(String associationPath, String alias, JoinType joinType, Criterion withClause)
			throws HibernateException {
		return wrapped.createCriteria(associationPath, alias, joinType, withClause);
	}

	@SuppressWarnings("deprecation")
	@Override
	public Criteria createCriteria(String associationPath, String alias, int joinType, Criterion withClause)
			throws HibernateException {
		return wrapped.createCriteria(associationPath, alias, joinType, withClause);
	}

	@Override
	public Criteria setResultTransformer(ResultTransformer resultTransformer) {
		wrapped.setResultTransformer(resultTransformer);
		return this;
	}

	@Override
	public Criteria setMaxResults(int maxResults) {
		wrapped.setMaxResults(maxResults);
		return this;
	}

	@Override
	public Criteria setFirstResult(int firstResult) {
		wrapped.setFirstResult(firstResult);
		return this;
	}

	@Override
	public boolean isReadOnlyInitialized() {
		return wrapped.isReadOnlyInitialized();
	}

	@Override
	public boolean isReadOnly() {
		return wrapped.isReadOnly();
	}

	@Override
	public Criteria setReadOnly(boolean readOnly) {
		wrapped.setReadOnly(readOnly);
		return this;
	}

	@Override
	public Criteria setFetchSize(int fetchSize) {
		wrapped.setFetchSize(fetchSize);
		return this;
	}

	@Override
	public Criteria setTimeout(int timeout) {
		wrapped.setTimeout(timeout);
		return this;
	}

	@Override
	public Criteria setCacheable(boolean cacheable) {
		wrapped.setCacheable(cacheable);
		return this;
	}

	@Override
	public Criteria setCacheRegion(String cacheRegion) {
		wrapped.setCacheRegion(cacheRegion);
		return this;
	}

	@Override
	public Criteria setComment(String comment) {
		wrapped.setComment(comment);
		return this;
	}

	@Override
	public Criteria addQueryHint(String hint) {
		wrapped.addQueryHint(hint);
		return this;
	}

	@Override
	public Criteria setFlushMode(FlushMode flushMode) {
		wrapped.setFlushMode(flushMode);
		return this;
	}

	@Override
	public Criteria setCacheMode(CacheMode cacheMode) {
		wrapped.setCacheMode(cacheMode);
		return this;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List list() throws HibernateException {
		// Runs the query exactly as configured on the wrapped criteria; the alias set is not
		// cleared, so reusing the wrapper keeps skipping known names.
		return wrapped.list();
	}

	@Override
	public ScrollableResults scroll() throws HibernateException {
		return wrapped.scroll();
	}

	@Override
	public ScrollableResults scroll(ScrollMode scrollMode) throws HibernateException {
		return wrapped.scroll(scrollMode);
	}

	@Override
	public Object uniqueResult() throws HibernateException {
		return wrapped.uniqueResult();
	}
}
