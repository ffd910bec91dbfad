/*
 * Exposes static Criteria helpers as injectable instance methods, so callers need not pass entity
 * metadata themselves. The alias and projection methods forward the injected
 * HibernateMetadataProvider together with their own arguments. setFetchModeForProperty forwards
 * its arguments without it.
 */
package com.jalveria.util.hibernate.dao.util;

import com.jalveria.util.hibernate.HibernateMetadataProvider;
import com.jalveria.util.hibernate.ProjectionPropertyCriteriaUtil;

import javax.inject.Inject;
import javax.inject.Named;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.sql.JoinType;

@Named
public class CriteriaUtil {
	/**
	 * Set by injection or by the setter below and passed as is to the static helpers; if neither
	 * has run it is null.
	 */
	@Inject
	private HibernateMetadataProvider hibernateMetadataProvider;

	public void addAliasesForProperty(Class<?> baseClass, Criteria criteria, String property,
			JoinType joinType) {
		// Fully qualified because this class has the same simple name, CriteriaUtil, as the static
		// helper class in the parent package.
		com.jalveria.util.hibernate.CriteriaUtil.addAliasesForProperty(hibernateMetadataProvider,
				baseClass, criteria, property, joinType);
	}

	public void addProjection(Class<?> baseClass, String property, ProjectionList projectionList,
			Criteria criteria) {
		ProjectionPropertyCriteriaUtil.addProjection(hibernateMetadataProvider, baseClass,
				property, projectionList, criteria);
	}

	public void addIdentifierProjection(Class<?> baseClass, ProjectionList projectionList) {
		ProjectionPropertyCriteriaUtil.addIdentifierProjection(hibernateMetadataProvider,
				baseClass, projectionList);
	}

	public void setFetchModeForProperty(Criteria criteria, String property, FetchMode fetchMode) {
		com.jalveria.util.hibernate.CriteriaUtil.setFetchModeForProperty(criteria, property,
				fetchMode);
	}

	/**
	 * Lets the provider be supplied without an injection container. A later call replaces the one
	 * that was injected.
	 */
	public void setHibernateMetadataProvider(
			HibernateMetadataProvider hibernateMetadataProvider) {
		this.hibernateMetadataProvider = hibernateMetadataProvider;
	}
}
