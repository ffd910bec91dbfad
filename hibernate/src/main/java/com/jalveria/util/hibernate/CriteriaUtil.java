/*
 * Prepares a Criteria for a nested property path by acting on every prefix of the path except the
 * final property. It either creates join aliases or sets fetch modes. Aliases follow AliasNameUtil
 * naming, so a path split into a, b, c creates a and then a__b, in that order, and each later
 * alias path refers to the earlier alias.
 */
package com.jalveria.util.hibernate;

import com.jalveria.util.PropertyNameUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.sql.JoinType;

public class CriteriaUtil {

	private CriteriaUtil() {
	}

	public static void addAliasesForProperty(HibernateMetadataProvider hibernateMetadataProvider, Class<?> baseClass, Criteria criteria,
			String property, JoinType joinType) {
		List<String> nestedProperties = PropertyNameUtil.split(property);
		// A path with a single element needs no join, so nothing is created for it.
		if (nestedProperties.size() > 1) {
			Class<?> currentBaseClass = baseClass;
			String currentAccessPath = "";
			List<String> accessPath = nestedProperties.subList(0, nestedProperties.size() - 1);
			String previousProperty = null;
			String aliasProperty = null;
			for (String nestedProperty : accessPath) {
				if (null == previousProperty) {
					currentAccessPath = nestedProperty;
					aliasProperty = nestedProperty;
				} else {
					currentAccessPath = PropertyNameUtil.join(currentAccessPath, nestedProperty);
					aliasProperty = AliasNameUtil.extendAlias(aliasProperty, nestedProperty);
				}
				previousProperty = nestedProperty;
				// non-nullable associations can always be inner joined
				JoinType overriddenJoinType;
				// A non-nullable association is always inner joined, whatever joinType was passed.
				// Otherwise a null joinType falls back to a left outer join, which keeps rows
				// whose association is null.
				if (!hibernateMetadataProvider.isPropertyNullable(currentBaseClass, currentAccessPath)) {
					overriddenJoinType = JoinType.INNER_JOIN;
				} else {
					overriddenJoinType = (joinType == null) ? JoinType.LEFT_OUTER_JOIN : joinType;
				}
				// getAliasAccessPath rewrites the plain prefix into alias form, for example a then
				// b becomes alias a joined with b, which points at the alias registered one step
				// earlier.
				criteria.createAlias(AliasNameUtil.getAliasAccessPath(currentAccessPath), aliasProperty, overriddenJoinType);
			}
		}
	}

	/**
	 * Sets the fetch mode on each intermediate prefix, for example a and then a joined with b for
	 * the path a, b, c. It uses plain paths, not aliases, and a single-element path is left
	 * untouched.
	 */
	public static void setFetchModeForProperty(Criteria criteria, String property, FetchMode fetchMode) {
		List<String> nestedProperties = PropertyNameUtil.split(property);
		if (nestedProperties.size() > 1) {
			String currentAccessPath = "";
			List<String> accessPath = nestedProperties.subList(0, nestedProperties.size() - 1);
			String previousProperty = null;
			for (String nestedProperty : accessPath) {
				if (null == previousProperty) {
					currentAccessPath = nestedProperty;
				} else {
					currentAccessPath = PropertyNameUtil.join(currentAccessPath, nestedProperty);
				}
				criteria.setFetchMode(currentAccessPath, fetchMode);
				previousProperty = nestedProperty;
			}
		}
	}
}
