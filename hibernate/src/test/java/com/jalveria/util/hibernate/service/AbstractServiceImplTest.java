/*
 * Drives PersonService, whose DAO is the PersonDao bean, and checks that find, findAll, merge and
 * delete reach the data through it. Changes here are committed, so the test deletes Cid again to
 * leave two people for the other tests.
 */
package com.jalveria.util.hibernate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.PersonDao;
import com.jalveria.util.hibernate.testapp.PersonService;
import com.jalveria.util.hibernate.testapp.TestConfig;
import com.jalveria.util.hibernate.testapp.TestData;

import javax.inject.Inject;

import org.hibernate.criterion.Order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Runs without a test transaction: each call of the service opens and commits its own.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = TestConfig.class)
public class AbstractServiceImplTest {

	@Inject
	private PersonService service;

	@Inject
	private PersonDao dao;

	@Test
	public void findsItsDaoAndRunsInTransactions() {
		assertSame(dao, service.getDao());
		Person ann = service.find(TestData.ann);
		assertEquals("Ann", ann.getName());
		// Naming phones fetches them inside the service call, so they can still be counted after
		// it returns.
		assertEquals(2, service.find(TestData.ann, "phones").getPhones().size());
		assertEquals("Ann", service.find(TestData.ann, true).getName());
		assertEquals("Bob", service.findAll(Order.desc("name")).get(0).getName());
		// false sorts names descending, so Bob comes first.
		assertEquals("Bob", service.findAll("name", false).get(0).getName());

		// merge commits a new person and returns it with a generated id.
		Person cid = service.merge(new Person("Cid", ann.getAddress(), null));
		assertNotNull(cid.getId());
		assertEquals(3, service.findAll().size());
		service.delete(cid);
		// Once delete has committed, finding by Cid's id returns null.
		assertNull(service.find(cid.getId()));
		assertEquals(2, service.findAll().size());
	}
}
