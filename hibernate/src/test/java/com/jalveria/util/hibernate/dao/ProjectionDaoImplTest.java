/*
 * Exercises ProjectionDao, which reads only the named properties and returns proxies of the entity
 * class filled with them. A getter for a property that was not projected throws
 * NotLoadedPropertyException, and assertNotLoaded turns that exception into a passing check.
 * Queries come as a class with property names and an OrderTypeList, as a Criteria that takes
 * further restrictions, or as an EntityQuery built from aliases, projections, restrictions, an
 * order and a result limit. Tests run in rolled-back transactions on the TestData rows.
 */
package com.jalveria.util.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jalveria.util.hibernate.OrderTypeEnum;
import com.jalveria.util.hibernate.OrderTypeList;
import com.jalveria.util.hibernate.ProjectionPropertyResultTransformer;
import com.jalveria.util.hibernate.ProjectionPropertyResultTransformer.NotLoadedPropertyException;
import com.jalveria.util.hibernate.query.Alias;
import com.jalveria.util.hibernate.query.EntityQuery;
import com.jalveria.util.hibernate.query.Restrictie;
import com.jalveria.util.hibernate.testapp.OrderLine;
import com.jalveria.util.hibernate.testapp.OrderLineId;
import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.TestConfig;
import com.jalveria.util.hibernate.testapp.TestData;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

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
public class ProjectionDaoImplTest {

	@Inject
	private ProjectionDao dao;

	/**
	 * Runs the getter and fails unless it throws NotLoadedPropertyException; any other exception
	 * propagates and fails the test as well.
	 */
	private static void assertNotLoaded(Runnable getter) {
		try {
			getter.run();
			fail("property must not be loaded");
		} catch (NotLoadedPropertyException expected) {
			// not projected
		}
	}

	@Test
	public void projectsPropertiesSharingAPathIntoProxies() {
		// Sorting city names descending puts Berlin before Amsterdam, so Ann is first; the
		// properties under the address path are filled into one nested Address and City.
		List<Person> people = dao.findAll(Person.class,
				OrderTypeList.singletonList("address.city.name", OrderTypeEnum.DESC), "name", "address.street",
				"address.city.name", "company");
		assertEquals(2, people.size());
		final Person ann = people.get(0);
		assertEquals("Ann", ann.getName());
		assertEquals("Main", ann.getAddress().getStreet());
		assertEquals("Berlin", ann.getAddress().getCity().getName());
		// Projecting company loads only its id, so the company proxy answers getId but not
		// getName; the person's own id was not listed, so its getId throws.
		assertEquals(Integer.valueOf(1), ann.getCompany().getId());
		assertNotLoaded(new Runnable() {
			public void run() {
				ann.getCompany().getName();
			}
		});
		assertNotLoaded(new Runnable() {
			public void run() {
				ann.getId();
			}
		});
		// getKind is marked SafeGetter, so the proxy lets it run although no projected property
		// backs it.
		assertEquals("person", ann.getKind());
		// Bob has no company, so his nested company is null rather than an empty proxy.
		assertNull(people.get(1).getCompany());
		assertEquals("Bob", dao.findAll(Person.class, OrderTypeList.newInstance().add("name", OrderTypeEnum.DESC), "name")
				.get(0).getName());
	}

	@Test
	public void withoutPropertiesOnlyTheIdIsLoaded() {
		// With no properties named, only the id is filled; setters still work, and a value set
		// afterwards reads back.
		final Person person = dao.find(Person.class, TestData.bob);
		assertEquals(TestData.bob, person.getId());
		assertNotLoaded(new Runnable() {
			public void run() {
				person.getName();
			}
		});
		person.setName("set");
		assertEquals("set", person.getName());
	}

	@Test
	public void projectsAnEmbeddedIdPartByPart() {
		// Projecting the embedded id as "id" rebuilds the OrderLineId from its parts; ordering by
		// text ascending puts the line "first" at index 0.
		List<OrderLine> lines = dao.findAll(OrderLine.class, OrderTypeList.singletonList("text", OrderTypeEnum.ASC),
				"id", "text");
		assertEquals(new OrderLineId(1L, 1), lines.get(0).getId());
		assertEquals("first", lines.get(0).getText());
		assertEquals(new OrderLineId(1L, 2), dao.findAll(OrderLine.class).get(1).getId());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void criteriaTakesFurtherRestrictions() {
		// getCriteria returns a criteria with the projections in place, so further restrictions
		// can be added before list; only Bob lives in Canal street.
		List<Person> people = dao.getCriteria(Person.class, "name", "address.street")
				.add(Restrictions.eq("address.street", "Canal")).list();
		assertEquals(1, people.size());
		assertEquals("Bob", people.get(0).getName());
	}

	@Test
	public void createProxyLimitsTheGetters() {
		// createProxy builds a proxy without any query: a listed property reads as null and any
		// other getter throws.
		final Person person = ProjectionPropertyResultTransformer.createProxy(Person.class, Arrays.asList("name"));
		assertNull(person.getName());
		assertNotLoaded(new Runnable() {
			public void run() {
				person.getAddress();
			}
		});
	}

	@Test
	public void entityQueryProjectsRootAndAliasProperties() {
		// Root projections fill id and name, the alias adr joins address, and withProjection
		// writes adr.street into the street of the nested address; withMaxResults changes the same
		// query, limiting it to one row.
		EntityQuery<Person> query = new EntityQuery<Person>(Person.class).withRootProjections("id", "name")
				.withAlias("address", "adr").withProjection("adr.street", "address", "street")
				.withOrder(Order.asc("name"));
		List<Person> people = dao.findAll(query);
		assertEquals(2, people.size());
		assertEquals("Ann", people.get(0).getName());
		assertEquals("Main", people.get(0).getAddress().getStreet());
		assertEquals(1, dao.findAll(query.withMaxResults(1)).size());
	}

	@Test
	public void aliasOfQueryAndRestrictionIsCreatedOnceWithTheInnerJoin() {
		// With the left outer join Bob stays in, sorts first by name descending, and gets a null
		// company.
		EntityQuery<Person> query = new EntityQuery<Person>(Person.class).withRootProjections("id", "name")
				.withAlias("company", "c", JoinType.LEFT_OUTER_JOIN).withProjections("c", "company", "id", "name")
				.withOrder(Order.desc("name"));
		assertEquals(2, dao.findAll(query).size());
		assertNull(dao.findAll(query).get(0).getCompany());
		// The restriction names alias c on company again without a join type; as the test expects,
		// the join is made once, as an inner join, so Bob drops out and only Ann at Acme remains.
		query.withRestrictie(new Restrictie(Restrictions.isNotNull("name"), new Alias("company", "c")));
		List<Person> people = dao.findAll(query);
		assertEquals(1, people.size());
		assertEquals("Ann", people.get(0).getName());
		assertEquals("Acme", people.get(0).getCompany().getName());
	}

	@Test
	public void joinedRowsOfOneRootGiveOneEntity() {
		// Ann's two phones give two joined rows for one root and Bob has none; the rows sharing a
		// root id become one Person, so only Ann is returned.
		EntityQuery<Person> query = new EntityQuery<Person>(Person.class).withRootProjections("id", "name")
				.withAlias("phones", "ph");
		List<Person> people = dao.findAll(query);
		assertEquals(1, people.size());
		assertEquals(TestData.ann, people.get(0).getId());
	}

	@Test
	public void findsOneEntityByQuery() {
		// find with an EntityQuery returns the single matching entity, here Bob.
		EntityQuery<Person> query = new EntityQuery<Person>(Person.class).withRootProjections("id", "name")
				.withRestrictie(new Restrictie(Restrictions.eq("name", "Bob")));
		assertEquals(TestData.bob, dao.find(query).getId());
	}
}
