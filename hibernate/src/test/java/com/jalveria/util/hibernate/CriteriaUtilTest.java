/*
 * Drives the alias and fetch-mode helpers against a JDK proxy of Criteria that records each call
 * as text. The assertions therefore compare the exact sequence of createAlias and setFetchMode
 * requests. Join types follow the nullability that HibernateMetadataProvider reports for the
 * mapped paths. JUnit makes a fresh instance per test, so each test starts with an empty call
 * list.
 */
package com.jalveria.util.hibernate;

import static org.junit.Assert.assertEquals;

import com.jalveria.util.hibernate.query.Alias;
import com.jalveria.util.hibernate.query.Restrictie;
import com.jalveria.util.hibernate.testapp.OrderLine;
import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.TestConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Covers the static and the injectable CriteriaUtil, AliasNameUtil and Restrictie on a criteria that
 * records the aliases and fetch modes asked of it.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = TestConfig.class)
public class CriteriaUtilTest {

	@Inject
	private HibernateMetadataProvider metadataProvider;

	@Inject
	private com.jalveria.util.hibernate.dao.util.CriteriaUtil criteriaUtil;

	private final List<String> calls = new ArrayList<String>();

	/**
	 * Records add calls by name only and every other call as its name plus at most its first three
	 * arguments, so createAlias with a with-clause prints like the three-argument form. Returning
	 * the proxy lets fluent calls chain.
	 */
	private final Criteria criteria = (Criteria) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { Criteria.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("add")) {
						calls.add("add");
					} else {
						calls.add(method.getName() + Arrays.asList(args).subList(0, Math.min(args.length, 3)));
					}
					return proxy;
				}
			});

	@Test
	public void aliasesJoinInnerWhereThePathIsNotNullable() {
		// address and address.city report not nullable, so both join inner; the nested alias is
		// the path joined with double underscores.
		CriteriaUtil.addAliasesForProperty(metadataProvider, Person.class, criteria, "address.city.name", null);
		// company is nullable, so with no join type it joins left outer; the next call's explicit
		// FULL_JOIN overrides that. This recording criteria does not deduplicate, so the alias
		// appears twice.
		CriteriaUtil.addAliasesForProperty(metadataProvider, Person.class, criteria, "company.name", null);
		CriteriaUtil.addAliasesForProperty(metadataProvider, Person.class, criteria, "company.name", JoinType.FULL_JOIN);
		// A one-segment path needs no join, so nothing is recorded.
		CriteriaUtil.addAliasesForProperty(metadataProvider, Person.class, criteria, "name", null);
		assertEquals(Arrays.asList("createAlias[address, address, INNER_JOIN]",
				"createAlias[address.city, address__city, INNER_JOIN]", "createAlias[company, company, LEFT_OUTER_JOIN]",
				"createAlias[company, company, FULL_JOIN]"), calls);
	}

	@Test
	public void fetchModeIsSetAlongThePath() {
		// Fetch mode is set on every prefix but the full path: "a.b.c" gives "a" and "a.b", while
		// "x" gives nothing.
		CriteriaUtil.setFetchModeForProperty(criteria, "a.b.c", FetchMode.JOIN);
		criteriaUtil.setFetchModeForProperty(criteria, "x", FetchMode.JOIN);
		assertEquals(Arrays.asList("setFetchMode[a, JOIN]", "setFetchMode[a.b, JOIN]"), calls);
	}

	@Test
	public void injectableUtilAddsAliasesAndProjections() {
		criteriaUtil.addAliasesForProperty(Person.class, criteria, "company.name", JoinType.INNER_JOIN);
		ProjectionList projections = Projections.projectionList();
		criteriaUtil.addProjection(Person.class, "address.street", projections, criteria);
		criteriaUtil.addProjection(Person.class, "id", projections, criteria);
		// The embedded id of OrderLine expands to one projection per id field, each aliased by its
		// id path.
		criteriaUtil.addIdentifierProjection(OrderLine.class, projections);
		assertEquals(Arrays.asList("address.street", "id", "id.orderNo", "id.lineNo"),
				Arrays.asList(projections.getAliases()));
		assertEquals(Arrays.asList("createAlias[company, company, INNER_JOIN]",
				"createAlias[address, address, INNER_JOIN]"), calls);
	}

	@Test
	public void aliasNamesJoinThePath() {
		assertEquals("a__b", AliasNameUtil.getAlias(Arrays.asList("a", "b")));
		// All segments but the last form the alias and the last is reached through it; a single
		// segment is returned as is.
		assertEquals("a__b.c", AliasNameUtil.getAliasAccessPath("a.b.c"));
		assertEquals("a", AliasNameUtil.getAliasAccessPath("a"));
		assertEquals("a__b", AliasNameUtil.extendAlias("a", "b"));
		AliasNameUtil.createAliases(Arrays.asList("a", "b"), criteria);
		AliasNameUtil.createAliases(Arrays.asList("c", "d"), criteria, JoinType.LEFT_OUTER_JOIN);
		assertEquals(Arrays.asList("createAlias[a, a]", "createAlias[a.b, a__b]", "createAlias[c, c, LEFT_OUTER_JOIN]",
				"createAlias[c.d, c__d, LEFT_OUTER_JOIN]"), calls);
	}

	@Test
	public void restrictionsShareOneAliasWithTheLowestJoinType() {
		Restrictie outer = new Restrictie(Restrictions.isNotNull("c.name"), new Alias("company", "c",
				JoinType.LEFT_OUTER_JOIN));
		Restrictie inner = new Restrictie(Restrictions.isNotNull("c.id")).withAlias(new Alias("company", "c"));
		// Both criteria are added before any join is made. The shared alias "c" is created once,
		// and the inner join from the second restriction (an Alias without join type) wins over
		// the first one's outer join.
		Restrictie.append(criteria, outer, inner);
		assertEquals(Arrays.asList("add", "add", "createAlias[company, c, INNER_JOIN]"), calls);

		calls.clear();
		// Null restrictions are skipped, and a call with no restrictions records nothing.
		Restrictie.appendNullSafe(criteria, null, outer);
		Restrictie.appendNullSafe(criteria);
		assertEquals(Arrays.asList("add", "createAlias[company, c, LEFT_OUTER_JOIN]"), calls);
	}
}
