/*
 * Runs the query helpers against the test database inside a rolled-back transaction. It covers
 * case-insensitive equality, restriction and order wrappers on queries built with projections, an
 * Example that skips empty strings, and a transformer that builds key-value tuples from projection
 * aliases.
 */
package com.jalveria.util.hibernate;

import static org.junit.Assert.assertEquals;

import com.jalveria.util.Tuple;
import com.jalveria.util.hibernate.dao.ProjectionDao;
import com.jalveria.util.hibernate.testapp.City;
import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.TestConfig;
import com.jalveria.util.hibernate.testapp.TestData;

import java.util.List;

import javax.inject.Inject;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * IEqualsExpression, the wrappers that bypass projection aliases, ExcludeEmptyStringsPropertySelector
 * and TupleResultTransformer on the database.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = TestConfig.class)
@Transactional
public class QueryHelpersTest {

	@Inject
	private SessionFactory sessionFactory;

	@Inject
	private ProjectionDao projectionDao;

	private Criteria people() {
		return sessionFactory.getCurrentSession().createCriteria(Person.class);
	}

	@Test
	public void iequalsIgnoresCaseAndTakesNullAsIsNull() {
		// uniqueResult fails when more than one row matches, so this also shows that "aNN" matches
		// only Ann.
		Person ann = (Person) people().add(new IEqualsExpression("name", "aNN")).uniqueResult();
		assertEquals(TestData.ann, ann.getId());
		// A null value becomes an is-null test; only Bob has no company.
		Person bob = (Person) people().add(new IEqualsExpression("company", null)).uniqueResult();
		assertEquals(TestData.bob, bob.getId());
		assertEquals("name ieq x", new IEqualsExpression("name", "x").toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void wrappersUseThePropertyColumnsInAProjectedQuery() {
		// getCriteria projects the listed properties, and its list elements are read back as
		// Person objects carrying those values.
		Criteria criteria = projectionDao.getCriteria(Person.class, "name", "address.street");
		// The wrapper makes address.street resolve to its column rather than to the projection
		// alias of the same name; only Bob's street starts with C.
		criteria.add(new CriterionWithoutProjectionWrapper(Restrictions.like("address.street", "C%")));
		List<Person> people = criteria.list();
		assertEquals(1, people.size());
		assertEquals("Bob", people.get(0).getName());

		criteria = projectionDao.getCriteria(Person.class, "name", "address.street");
		// Ascending street order puts Bob first.
		criteria.addOrder(OrderWithoutProjectionWrapper.asc("address.street"));
		assertEquals("Bob", ((Person) criteria.list().get(0)).getName());

		criteria = projectionDao.getCriteria(Person.class, "name");
		// Descending name order with case ignored puts Bob before Ann; the static asc and desc
		// factories build the same wrapper.
		criteria.addOrder(new OrderWithoutProjectionWrapper(Order.desc("name")).ignoreCase());
		assertEquals("Bob", ((Person) criteria.list().get(0)).getName());
		assertEquals("name desc", OrderWithoutProjectionWrapper.desc("name").toString());
	}

	@Test
	public void exampleQueryLeavesEmptyStringsOut() {
		Session session = sessionFactory.getCurrentSession();
		// The selector drops the empty name, so the Example restricts nothing and both cities
		// match; with "Berlin" only one does.
		Example empty = Example.create(new City(null, "")).setPropertySelector(new ExcludeEmptyStringsPropertySelector());
		assertEquals(2, session.createCriteria(City.class).add(empty).list().size());
		Example berlin = Example.create(new City(null, "Berlin")).setPropertySelector(
				new ExcludeEmptyStringsPropertySelector());
		assertEquals(1, session.createCriteria(City.class).add(berlin).list().size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void tuplesArePickedOutByAlias() {
		// Three values are projected, but the transformer reads only alias i as key and n as
		// value, so a is ignored; ordering by name puts Ann first.
		List<Tuple<Long, String>> tuples = people()
				.setProjection(Projections.projectionList().add(Projections.property("name"), "n")
						.add(Projections.property("active"), "a").add(Projections.id(), "i"))
				.addOrder(Order.asc("name")).setResultTransformer(TupleResultTransformer.<Long, String> newInstance("i", "n"))
				.list();
		assertEquals(2, tuples.size());
		assertEquals(TestData.ann, tuples.get(0).getKey());
		assertEquals("Ann", tuples.get(0).getValue());
	}
}
