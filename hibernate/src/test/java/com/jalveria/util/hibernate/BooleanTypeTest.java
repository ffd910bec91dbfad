/*
 * Checks the two boolean types end to end and in isolation. Values written through Person are read
 * back as raw column numbers by native SQL, and text parsing and SQL literals are tested directly.
 * The class is @Transactional, so the Spring test framework rolls each test back and the change to
 * bob does not reach other tests.
 */
package com.jalveria.util.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.TestConfig;
import com.jalveria.util.hibernate.testapp.TestData;

import javax.inject.Inject;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.dialect.PostgreSQL81Dialect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Person.active is a ShortBooleanType on a SMALLINT column, Person.vip an IntegerBooleanType on an
 * INTEGER column.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = TestConfig.class)
@Transactional
public class BooleanTypeTest {

	@Inject
	private SessionFactory sessionFactory;

	private Object[] columns(Long id) {
		// Native SQL bypasses the Person mapping, so the row holds the raw column values; callers
		// cast to Number because the exact numeric wrapper depends on the column type and the
		// driver.
		return (Object[]) sessionFactory.getCurrentSession()
				.createSQLQuery("select active, vip from Person where id = :id").setParameter("id", id).uniqueResult();
	}

	@Test
	public void booleansAreWrittenAsOneAndZeroAndReadBack() {
		assertEquals(1, ((Number) columns(TestData.ann)[0]).intValue());
		assertEquals(0, ((Number) columns(TestData.ann)[1]).intValue());

		Session session = sessionFactory.getCurrentSession();
		Person bob = session.get(Person.class, TestData.bob);
		bob.setActive(Boolean.FALSE);
		bob.setVip(Boolean.TRUE);
		// Flush writes the update, and clear evicts bob so the following get loads a fresh
		// instance from the row instead of returning the cached object.
		session.flush();
		session.clear();
		assertEquals(0, ((Number) columns(TestData.bob)[0]).intValue());
		assertEquals(1, ((Number) columns(TestData.bob)[1]).intValue());
		Person read = session.get(Person.class, TestData.bob);
		assertEquals(Boolean.FALSE, read.getActive());
		assertEquals(Boolean.TRUE, read.getVip());
	}

	@Test
	public void stringsToBooleans() {
		assertEquals(Boolean.TRUE, new ShortBooleanType().stringToObject("1"));
		// "2" is expected to parse as false rather than fail, so parsing does not restrict the
		// text to 0 and 1.
		assertEquals(Boolean.FALSE, new ShortBooleanType().stringToObject("2"));
		// Empty text for the short type, like null for the integer type below, gives null instead
		// of a boolean.
		assertNull(new ShortBooleanType().stringToObject(""));
		assertEquals(Boolean.TRUE, new IntegerBooleanType().stringToObject("1"));
		assertEquals(Boolean.FALSE, new IntegerBooleanType().stringToObject("0"));
		assertNull(new IntegerBooleanType().stringToObject(null));
	}

	@Test
	public void sqlLiteralsAreTheColumnNumbersOnADialectWithWords() {
		// PostgreSQL81Dialect is chosen because its own boolean literals are words; the types must
		// still render the numbers their columns store.
		assertEquals("1", new ShortBooleanType().objectToSQLString(true, new PostgreSQL81Dialect()));
		assertEquals("0", new IntegerBooleanType().objectToSQLString(false, new PostgreSQL81Dialect()));
	}

	@Test(expected = NumberFormatException.class)
	public void textThatIsNoNumberFails() {
		new IntegerBooleanType().stringToObject("yes");
	}
}
