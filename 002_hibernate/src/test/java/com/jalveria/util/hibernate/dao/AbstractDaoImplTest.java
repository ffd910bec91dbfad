package com.jalveria.util.hibernate.dao;

import static org.junit.Assert.assertEquals;

import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.PersonDao;
import com.jalveria.util.hibernate.testapp.TestConfig;
import com.jalveria.util.hibernate.testapp.TestData;

import javax.inject.Inject;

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

	@Test
	public void findsById() {
		Person ann = dao.find(TestData.ann);
		assertEquals("Ann", ann.getName());
	}
}
