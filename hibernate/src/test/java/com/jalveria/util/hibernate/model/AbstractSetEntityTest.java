/*
 * Checks the behaviour entities take from the model base classes: equality and hash codes by id,
 * equality with a Hibernate proxy, ordering of enum-keyed entities, the version counter and
 * IdFunction. Only the proxy and version tests touch the database, through the current session of
 * the rolled-back test transaction.
 */
package com.jalveria.util.hibernate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalveria.util.hibernate.testapp.Address;
import com.jalveria.util.hibernate.testapp.City;
import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.Status;
import com.jalveria.util.hibernate.testapp.TestConfig;
import com.jalveria.util.hibernate.testapp.TestData;

import javax.inject.Inject;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.proxy.HibernateProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = TestConfig.class)
@Transactional
public class AbstractSetEntityTest {

	@Inject
	private SessionFactory sessionFactory;

	@Test
	public void equalityAndHashFollowTheId() {
		City berlin = new City(1L, "Berlin");
		// The names differ but the ids agree, so the cities are equal with equal hashes; a
		// different id, a different class with the same id, or null is unequal.
		assertEquals(berlin, new City(1L, "other"));
		assertEquals(berlin.hashCode(), new City(1L, "other").hashCode());
		assertNotEquals(berlin, new City(2L, "Berlin"));
		assertNotEquals(berlin, new Address(1L, "Main", berlin));
		assertNotEquals(berlin, null);
		// Without an id an entity equals only itself, so two new cities with the same name differ.
		City unsaved = new City(null, "x");
		assertEquals(unsaved, unsaved);
		assertNotEquals(unsaved, new City(null, "x"));
	}

	@Test
	public void anEntityEqualsItsHibernateProxy() {
		Session session = sessionFactory.getCurrentSession();
		// load returns a proxy instead of a City; equality must hold in both directions between it
		// and a plain City with the same id.
		Object proxy = session.load(City.class, 1L);
		assertTrue(proxy instanceof HibernateProxy);
		City berlin = new City(1L, "Berlin");
		assertTrue(berlin.equals(proxy));
		assertTrue(proxy.equals(berlin));
		assertFalse(new City(2L, "x").equals(proxy));
	}

	@Test
	public void enumEntitiesOrderByTheirEnum() {
		assertTrue(new Status(Status.Code.NEW).compareTo(new Status(Status.Code.DONE)) < 0);
		assertEquals(0, new Status(Status.Code.DONE).compareTo(new Status(Status.Code.DONE)));
		// A status sorts before null.
		assertTrue(new Status(Status.Code.NEW).compareTo(null) < 0);
	}

	@Test
	public void theVersionRisesOnUpdate() {
		Session session = sessionFactory.getCurrentSession();
		// Changing a loaded person and flushing makes Hibernate write an update, which raises the
		// version by exactly one.
		Person ann = session.get(Person.class, TestData.ann);
		long version = ann.getVersie();
		ann.setName("Anna");
		session.flush();
		assertEquals(version + 1, ann.getVersie().longValue());
	}

	@Test
	public void idFunctionGivesTheId() {
		assertEquals(Long.valueOf(2L), new IdFunction<Long>().apply(new City(2L, "x")));
	}
}
