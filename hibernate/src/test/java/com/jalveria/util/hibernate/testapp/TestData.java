package com.jalveria.util.hibernate.testapp;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Commits the rows that the tests read: Ann in Main street, Berlin, at Acme with two phones; Bob in
 * Canal street, Amsterdam, without a company; two order lines and two statuses.
 */
@Named
public class TestData {
	/**
	 * Static so tests can read the ids without injecting this bean. They are null until insert has
	 * committed.
	 */
	public static Long ann;
	public static Long bob;

	@Inject
	private SessionFactory sessionFactory;

	@PostConstruct
	public void insert() {
		// This opens its own session and commits explicitly, because a PostConstruct method runs
		// outside any Spring-managed transaction.
		Session session = sessionFactory.openSession();
		session.beginTransaction();
		City berlin = new City(1L, "Berlin");
		City amsterdam = new City(2L, "Amsterdam");
		Address main = new Address(1L, "Main", berlin);
		Address canal = new Address(2L, "Canal", amsterdam);
		Company acme = new Company(1, "Acme");
		Person annPerson = new Person("Ann", main, acme);
		annPerson.setContact(new Contact("ann@example.org", null));
		annPerson.setActive(Boolean.TRUE);
		annPerson.setVip(Boolean.FALSE);
		Person bobPerson = new Person("Bob", canal, null);
		// Persisted in dependency order: cities, then addresses and the company, then persons,
		// then phones. This way each foreign key's target row is inserted first.
		for (Object entity : new Object[] { berlin, amsterdam, main, canal, acme, annPerson, bobPerson,
				new Phone(1L, "111", annPerson), new Phone(2L, "222", annPerson),
				new OrderLine(new OrderLineId(1L, 1), "first"), new OrderLine(new OrderLineId(1L, 2), "second"),
				new Status(Status.Code.NEW), new Status(Status.Code.DONE) }) {
			session.persist(entity);
		}
		session.getTransaction().commit();
		session.close();
		// The generated ids are read only after the commit, when the rows are sure to exist.
		ann = annPerson.getId();
		bob = bobPerson.getId();
	}
}
