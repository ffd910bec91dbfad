/*
 * Exercises the generic DAO through PersonDao against the rows that TestData commits before the
 * tests run: Ann in Berlin at Acme with two phones, and Bob in Amsterdam without a company. Each
 * test runs in a Spring-managed transaction that is rolled back afterwards, so its saves, merges,
 * deletes and renames stay invisible to the other tests. Each test calls the DAO and then checks
 * the outcome, sometimes through the current session of the injected SessionFactory, for instance
 * whether an entity is still attached or a collection is initialized.
 */
package com.jalveria.util.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalveria.util.hibernate.ProjectionPropertyResultTransformer.NotLoadedPropertyException;
import com.jalveria.util.hibernate.query.Alias;
import com.jalveria.util.hibernate.query.Restrictie;
import com.jalveria.util.hibernate.testapp.Address;
import com.jalveria.util.hibernate.testapp.City;
import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.PersonDao;
import com.jalveria.util.hibernate.testapp.TestConfig;
import com.jalveria.util.hibernate.testapp.TestData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = TestConfig.class)
@Transactional
public class AbstractDaoImplTest {

	@Inject
	private PersonDao dao;

	@Inject
	private SessionFactory sessionFactory;

	/**
	 * Maps people to their names in list order, so order-sensitive assertions can compare against
	 * a plain list of strings.
	 */
	private static List<String> names(List<Person> people) {
		List<String> names = new ArrayList<String>();
		for (Person person : people) {
			names.add(person.getName());
		}
		return names;
	}

	@Test
	public void findsWithAndWithoutEagerRelations() {
		Person ann = dao.find(TestData.ann);
		assertEquals("Ann", ann.getName());
		assertNull(dao.find(-1L));
		// Clearing the session makes the next find query again; otherwise Ann would come back from
		// the session cache with the phones of the first find, and the eager-fetch check would
		// prove nothing.
		sessionFactory.getCurrentSession().clear();
		assertTrue(Hibernate.isInitialized(dao.find(TestData.ann, "phones").getPhones()));
		assertEquals(2, dao.find(TestData.ann, "phones").getPhones().size());
	}

	@Test
	public void findsInItsOwnSession() {
		// The boolean argument makes the find run in its own session, so the returned person is
		// not attached to the current session and its lazy phones stay uninitialized unless they
		// are named.
		Person detached = dao.find(TestData.ann, true);
		assertFalse(sessionFactory.getCurrentSession().contains(detached));
		assertFalse(Hibernate.isInitialized(detached.getPhones()));
		assertTrue(Hibernate.isInitialized(dao.find(TestData.ann, true, "phones").getPhones()));
	}

	@Test(expected = NotLoadedPropertyException.class)
	public void projectsTheGivenPropertiesOnly() {
		Person ann = dao.projection(TestData.ann, "name");
		assertEquals("Ann", ann.getName());
		// Only name was projected, so any other getter such as getAddress throws
		// NotLoadedPropertyException, which is the exception the test expects.
		ann.getAddress();
	}

	@Test
	public void findsAllInOrder() {
		assertEquals(2, dao.findAll().size());
		assertEquals(2, dao.findAll("phones").size());
		assertEquals(Arrays.asList("Bob", "Ann"), names(dao.findAll(Order.desc("name"))));
		// The boolean picks the direction by the nested city name: with false Berlin sorts before
		// Amsterdam, so Ann comes first, and with true Bob comes first.
		assertEquals(Arrays.asList("Ann", "Bob"), names(dao.findAll("address.city.name", false)));
		assertEquals(Arrays.asList("Bob", "Ann"), names(dao.findAll("address.city.name", true)));
		// Bob has no company, yet both directions return both people, so ordering by a path that
		// is null for a row keeps that row.
		assertEquals(2, dao.findAll("company.name", true).size());
		assertEquals(2, dao.findAll("company.name", false).size());
		// A null property still returns every row.
		assertEquals(2, dao.findAll(null, true).size());
	}

	@Test
	public void findsAllWithRestrictions() {
		// The alias joins company as c with a left outer join, and the restriction then keeps only
		// people at Acme, which is Ann alone.
		Restrictie atAcme = new Restrictie(Restrictions.eq("c.name", "Acme"),
				new Alias("company", "c", JoinType.LEFT_OUTER_JOIN));
		assertEquals(Arrays.asList("Ann"), names(dao.findAll(Arrays.asList(atAcme), Order.asc("name"))));
		// Here the condition c.name = Other is part of the join itself, so no company joins and
		// c.id is null on every row; Ann at Acme and Bob without a company both pass.
		Restrictie notAtOther = new Restrictie(Restrictions.isNull("c.id"),
				new Alias("company", "c", JoinType.LEFT_OUTER_JOIN, Restrictions.eq("c.name", "Other")));
		assertEquals(Arrays.asList("Ann", "Bob"), names(dao.findAll(Arrays.asList(notAtOther), Order.asc("name"))));
		// An empty restriction list and a null order return every row.
		assertEquals(2, dao.findAll(Collections.<Restrictie> emptyList(), null).size());
	}

	@Test
	public void savesMergesAndDeletes() {
		Address main = dao.find(TestData.ann).getAddress();
		// Cid shares Ann's address and has no company; he is not managed until saveOrUpdate gives
		// him a generated id and attaches him.
		Person cid = new Person("Cid", main, null);
		assertFalse(dao.isManaged(cid));
		dao.saveOrUpdate(cid);
		assertNotNull(cid.getId());
		assertTrue(dao.isManaged(cid));

		Person dan = new Person("Dan", main, null);
		// Merging a new entity here returns the same instance, with its id filled in.
		assertSame(dan, dao.merge(dan));
		assertNotNull(dan.getId());

		// Bob is read in a separate session, so this instance is detached; merging copies the
		// rename onto a different managed instance, which is why a normal find sees it.
		Person detached = dao.find(TestData.bob, true);
		detached.setName("Robert");
		Person merged = dao.merge(detached);
		assertNotSame(detached, merged);
		assertEquals("Robert", dao.find(TestData.bob).getName());

		// After deleting Bob, flush and clear make the next find query the database instead of the
		// session; with Bob gone and Cid and Dan added, three people remain.
		dao.delete(detached);
		dao.flush();
		dao.clear();
		assertNull(dao.find(TestData.bob));
		assertEquals(3, dao.findAll().size());
	}

	@Test
	public void loadsReloadsRefreshesAndEvicts() {
		// load returns an uninitialized proxy; calling getName initializes it.
		Person loaded = dao.load(TestData.ann);
		assertFalse(Hibernate.isInitialized(loaded));
		assertEquals("Ann", loaded.getName());
		Set<Person> reloaded = dao.load(new HashSet<Person>(Arrays.asList(dao.find(TestData.ann, true))));
		assertEquals(1, reloaded.size());
		// Only the id of the given city counts: a City with id 1 and a wrong name reloads as
		// Berlin, and null reloads as null.
		City berlin = new City(1L, "x");
		assertEquals("Berlin", dao.reload(City.class, berlin).getName());
		assertNull(dao.reload(City.class, null));

		Person ann = dao.find(TestData.ann);
		ann.setName("changed");
		// refresh overwrites the unflushed rename with the stored name.
		dao.refresh(ann);
		assertEquals("Ann", ann.getName());
		dao.evict(ann);
		assertFalse(sessionFactory.getCurrentSession().contains(ann));
		Person bob = dao.find(TestData.bob);
		dao.clear();
		assertFalse(sessionFactory.getCurrentSession().contains(bob));
		// The configured database is H2, and isDb2 reports false for it.
		assertFalse(dao.isDb2());
	}
}
