/*
 * Mutable builder that describes a Criteria query on one entity class: a root alias, join aliases,
 * projections, restrictions, and an optional sort order and row limit. The with methods add to
 * these settings and return this so calls can be chained. The full constructor copies the
 * collections it receives, but the getters and setters hand out and store the collection
 * references directly, so callers share them.
 */
package com.jalveria.util.hibernate.query;

import com.jalveria.util.PropertyNameUtil;
import com.jalveria.util.hibernate.model.AbstractEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.sql.JoinType;

/**
 * Beschrijving van een criteria-query op een entiteit.
 */
public class EntityQuery<T extends AbstractEntity<?>> {
	/**
	 * The default root alias is this prefix plus the simple class name; for example, class Persoon
	 * gives "a_Persoon".
	 */
	private static final String ALIAS_PREFIX = "a_";
	private final Class<T> entityClass;
	private String rootAlias;
	private Collection<Alias> aliases;
	private Collection<Projection> projections;
	private Collection<Restrictie> restricties;
    private Order order;
    private Integer maxResults;

	/**
	 * Order and maxResults start as null.
	 */
	public EntityQuery(Class<T> entityClass) {
		this.rootAlias = ALIAS_PREFIX + entityClass.getSimpleName();
		this.entityClass = entityClass;
		this.aliases = new ArrayList<Alias>();
		this.projections = new ArrayList<Projection>();
		this.restricties = new ArrayList<Restrictie>();
	}
	public EntityQuery(Class<T> entityClass, Collection<Alias> aliases,
			Collection<Projection> projections, Collection<Restrictie> restrictions, Order order, Integer maxResults) {
		this.rootAlias = ALIAS_PREFIX + entityClass.getSimpleName();
		this.entityClass = entityClass;
		// A null collection becomes an empty list. A non-null one is copied, so later changes to
		// the caller's collection do not reach this query.
		this.aliases = null == aliases ? new ArrayList<Alias>() : new ArrayList<Alias>(aliases);
		this.projections = null == projections ? new ArrayList<Projection>()
				: new ArrayList<Projection>(projections);
		this.restricties = null == restrictions?new ArrayList<Restrictie>():new ArrayList<Restrictie>(restrictions);
		this.order = order;
		this.maxResults = maxResults;
	}

	public String getRootAlias() {
		return rootAlias;
	}
	/**
	 * Only the stored name changes. Aliases and projections that were already added stay as they
	 * are.
	 */
	public EntityQuery<T> withRootAlias(String rootAlias) {
		this.rootAlias = rootAlias;
		return this;
	}

	/**
	 * Aliases are appended in the order given, without removing duplicates.
	 */
	public EntityQuery<T> withAlias(Alias ...alias) {
		for (Alias a:alias) {
			this.aliases.add(a);
		}
		return this;
	}
	public EntityQuery<T> withAlias(String associationPath, String alias, JoinType joinType) {
		withAlias(new Alias(associationPath, alias, joinType));

		return this;
	}
	public EntityQuery<T> withAlias(String associationPath, String alias) {
		withAlias(new Alias(associationPath, alias));

		return this;
	}
	/**
	 * The first argument becomes the projected property, and the path items, joined by
	 * PropertyNameUtil.join, become the result alias.
	 */
	public EntityQuery<T> withProjection(String hqlAlias, String... entityPathItems) {
        this.projections.add(project(hqlAlias, entityPathItems));
		return this;
	}

	/**
	 * Each name is both the projected property and the only path item for its alias.
	 */
	public EntityQuery<T> withRootProjections(String... propertyNames) {
		for (String propertyName : propertyNames) {
			this.projections.add(project(propertyName, propertyName));
		}
		return this;
	}

	/**
	 * For each name, the property is join(hqlAliasPrefix, name) and the alias is built from
	 * entityPathItemPrefix and name.
	 */
	public EntityQuery<T> withProjections(String hqlAliasPrefix, String entityPathItemPrefix, String... propertyNames) {
        this.projections.addAll(projects(hqlAliasPrefix, entityPathItemPrefix, propertyNames));
		return this;
	}
	public EntityQuery<T> withProjection(Projection projection) {
		this.projections.add(projection);
		return this;
	}
	/**
	 * Toevoegen criterium aan aantal restricties voor criteria-query. zie {@link Restrictie} voor
	 * details over gebruik.
	 *
	 * @param restrictie de restrictie
	 */
	public EntityQuery<T> withRestrictie(Restrictie restrictie) {
		this.restricties.add(restrictie);
		return this;
	}


	/**
     * The hibernate model class (Hibernate entity) queried.
     *
     * @return the model class
     */
	public Class<T> getEntityClass() {
		return entityClass;
	}

    /**
     * Non-projection aliases.
     *
     * @return aliases
     */
	public Collection<Alias> getAliases() {
		return aliases;
	}

	/**
	 * Replaces the list reference. A null value makes later withAlias calls throw
	 * NullPointerException.
	 */
	public void setAliases(Collection<Alias> aliases) {
		this.aliases = aliases;
	}

    /**
     * Projections of the query.
     *
     * @return projections
     */
	public Collection<Projection> getProjections() {
		return projections;
	}

	/**
	 * Replaces the reference. After setting null, any with method that adds a projection throws
	 * NullPointerException.
	 */
	public void setProjections(Collection<Projection> projections) {
		this.projections = projections;
	}

	public Collection<Restrictie> getRestricties() {
		return restricties;
	}

	/**
	 * Replaces the reference. After setting null, withRestrictie throws NullPointerException.
	 */
	public void setRestricties(Collection<Restrictie> restricties) {
		this.restricties = restricties;
	}

    /**
     * Sort order.
     *
     * @return sort order
     */
	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}
	public EntityQuery<T> withOrder(Order order) {
		setOrder(order);
		return this;
	}

    /**
     * Maximum amount of records requested.
     *
     * @return max results
     */
	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}
	public EntityQuery<T> withMaxResults(Integer maxResults) {
		setMaxResults(maxResults);
		return this;
	}



	/**
	 * Convenience methode om de onderdelen van een property-pad samen te voegen.
	 *
	 * @param entityPathItems onderdelen van het pad
	 * @return het samengevoegde pad
	 */
	public String join(String... entityPathItems) {
		return PropertyNameUtil.join(entityPathItems);
	}

	private Projection project(String hqlAlias, String... entityPathItems) {
		// Projections.alias takes the joined path items as the alias name for the property named
		// by hqlAlias.
		return Projections.alias(Projections.property(hqlAlias), join(entityPathItems));
	}

	/**
	 * Builds one projection per property name, in the order of propertyNames.
	 */
	private List<Projection> projects(String hqlAliasPrefix, String entityPathItemPrefix, String... propertyNames) {
		List<Projection> result = new ArrayList<Projection>();
		for (String property : propertyNames) {
			result.add(project(join(hqlAliasPrefix, property), entityPathItemPrefix, property));
		}
		return result;
	}
}
