/*
 * Builds Hibernate Criteria alias names for chains of nested properties by joining the names with
 * a double underscore, and registers those aliases on a Criteria. For the chain a, b, c the full
 * alias is a__b__c. The access path for a property refers to the alias of all earlier properties,
 * so that alias must already exist on the Criteria, and createAliases registers each prefix in
 * chain order for this reason.
 */
package com.jalveria.util.hibernate;

import com.jalveria.util.PropertyNameUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.sql.JoinType;

public final class AliasNameUtil {

	/**
	 * Placed between property names inside an alias, so the chain owner, address gives
	 * owner__address.
	 */
	public static final String ALIAS_PROPERTY_SEPARATOR = "__";

	private AliasNameUtil() {

	}

	public static String getAlias(List<String> properties) {
		return StringUtils.join(properties, ALIAS_PROPERTY_SEPARATOR);
	}

	/**
	 * For the list a, b, c this joins the alias a__b with c through PropertyNameUtil.join. A
	 * single property is returned unchanged. An empty list throws IndexOutOfBoundsException from
	 * get(0).
	 */
	public static String getAliasAccessPath(List<String> properties) {
		if (properties.size() > 1) {
			return joinAliasAccessPath(getAlias(properties.subList(0, properties.size() - 1)), properties.get(properties.size() - 1));
		} else {
			return properties.get(0);
		}
	}

	public static String getAliasAccessPath(String property) {
		return getAliasAccessPath(PropertyNameUtil.split(property));
	}

	private static String joinAliasAccessPath(String alias, String property) {
		return PropertyNameUtil.join(alias, property);
	}

	/**
	 * Creates an alias for each property of the chain. The first property is
	 * used as its own alias, each further property gets the previous alias
	 * extended by the property name
	 */
	public static void createAliases(List<String> properties, Criteria criteria) {
		// Each alias path after the first is resolved against the alias created in the previous
		// iteration, so the order is fixed: for a, b, c it creates a as a, then a joined with b as
		// a__b, then a__b joined with c as a__b__c.
		String previousAlias = null;
		for (String property : properties) {
			if (null != previousAlias) {
				String newAlias = extendAlias(previousAlias, property);
				criteria.createAlias(joinAliasAccessPath(previousAlias, property), newAlias);
				previousAlias = newAlias;
			} else {
				criteria.createAlias(property, property);
				previousAlias = property;
			}
		}
	}

	public static String extendAlias(String previousAlias, String property) {
		return new StringBuilder(previousAlias).append(ALIAS_PROPERTY_SEPARATOR).append(property).toString();
	}

	/**
	 * Builds the same alias chain as the two-argument overload, but every alias is created with
	 * the given join type.
	 */
	public static void createAliases(List<String> properties, Criteria criteria, JoinType joinType) {
		String previousAlias = null;
		for (String property : properties) {
			if (null != previousAlias) {
				String newAlias = extendAlias(previousAlias, property);
				criteria.createAlias(joinAliasAccessPath(previousAlias, property), newAlias, joinType);
				previousAlias = newAlias;
			} else {
				criteria.createAlias(property, property, joinType);
				previousAlias = property;
			}
		}
	}
}
