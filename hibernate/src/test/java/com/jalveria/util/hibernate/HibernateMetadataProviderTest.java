/*
 * Checks what HibernateMetadataProvider reports for the mapped test model. It covers nullability
 * and relation kinds along dotted paths, plain and embedded identifiers, embedded value types,
 * fields Hibernate does not map, and the order of property lists. Metadata must be kept per class
 * rather than per simple name. Unknown properties and classes that are not mapped must fail with
 * IllegalArgumentException.
 */
package com.jalveria.util.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalveria.util.hibernate.HibernateMetadataProvider.PropertyMetadata;
import com.jalveria.util.hibernate.testapp.Address;
import com.jalveria.util.hibernate.testapp.Contact;
import com.jalveria.util.hibernate.testapp.OrderLine;
import com.jalveria.util.hibernate.testapp.OrderLineId;
import com.jalveria.util.hibernate.testapp.Person;
import com.jalveria.util.hibernate.testapp.Phone;
import com.jalveria.util.hibernate.testapp.TestConfig;

import java.util.List;

import javax.inject.Inject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = TestConfig.class)
public class HibernateMetadataProviderTest {

	@Inject
	private HibernateMetadataProvider provider;

	/** Has the simple name of the mapped testapp City. */
	static class City {
		/**
		 * An Integer here against the String name of the mapped City lets the test tell whether
		 * the lookup confuses the two classes.
		 */
		private Integer name;
	}

	@Test
	public void nullabilityAndRelationsAlongPaths() {
		// address.city reports not nullable and company.name nullable; the criteria tests depend
		// on these answers to pick inner and left outer joins.
		assertFalse(provider.isPropertyNullable(Person.class, "address.city"));
		assertTrue(provider.isPropertyNullable(Person.class, "company.name"));
		assertFalse(provider.isPropertyNullable(Person.class, "id"));
		assertTrue(provider.isRelation(Person.class, "address.city"));
		assertFalse(provider.isRelation(Person.class, "address.street"));
		assertTrue(provider.isCollectionRelationship(Person.class, "phones"));
		// A collection anywhere along the path counts, so a property of the phone elements is
		// still a collection relationship.
		assertTrue(provider.isCollectionRelationship(Person.class, "phones.number"));
		assertFalse(provider.isCollectionRelationship(Person.class, "address.city"));
		// Expected true because company.name is reached through the nullable company; a bare
		// "company" has no association before it and reports false.
		assertTrue(provider.isRelationshipNullable(Person.class, "company.name"));
		assertFalse(provider.isRelationshipNullable(Person.class, "address.city.name"));
		assertFalse(provider.isRelationshipNullable(Person.class, "company"));
		// For a collection the reported type is the element class, Phone, not the collection type.
		assertEquals(Phone.class, provider.getPropertyMetadata(Person.class, "phones").getPropertyType());
		assertEquals(String.class, provider.getNestedPropertyMetadata(Person.class, "address.city.name")
				.getPropertyType());
	}

	@Test
	public void identifiersPlainAndEmbedded() {
		PropertyMetadata id = provider.getIdentifierPropertyMetadata(Person.class);
		assertEquals("id", id.getPropertyName());
		assertTrue(id.isIdentifier());
		assertFalse(id.isEmbedded());
		PropertyMetadata embeddedId = provider.getIdentifierPropertyMetadata(OrderLine.class);
		assertTrue(embeddedId.isEmbedded());
		assertEquals(OrderLineId.class, embeddedId.getPropertyType());
		// OrderLineId has two properties, matching the two id projections the criteria tests
		// expect.
		assertEquals(2, provider.getAllPropertyMetadata(OrderLineId.class).size());
	}

	@Test
	public void embeddedValuesAndUnmappedFields() {
		assertTrue(provider.getPropertyMetadata(Person.class, "contact").isEmbedded());
		List<PropertyMetadata> contact = provider.getAllPropertyMetadata(Contact.class);
		assertEquals("email", contact.get(0).getPropertyName());
		assertEquals("fax", contact.get(1).getPropertyName());
		assertTrue(contact.get(0).isHibernateMapped());
		// An embeddable has no identifier, so its class metadata gives null here instead of
		// failing.
		assertNull(provider.getClassMetadata(Contact.class).getIdentifierProperty());

		PropertyMetadata note = provider.getPropertyMetadata(Person.class, "note");
		// note is described from the class itself: not mapped by Hibernate, reported as not
		// nullable, and typed by its field.
		assertFalse(note.isHibernateMapped());
		assertFalse(note.isNullable());
		assertEquals(String.class, note.getPropertyType());
	}

	@Test
	public void classMetadataListsTheIdFirst() {
		HibernateMetadataProvider.ClassMetadata address = provider.getClassMetadata(Address.class);
		assertEquals("id", address.getIdentifierProperty());
		// The identifier is expected first in both property lists, ahead of mapped properties such
		// as city.
		assertEquals("id", address.getAllProperties().get(0));
		assertTrue(address.getAllProperties().contains("city"));
		assertEquals(Address.class, address.getBaseClass());
		assertEquals("id", provider.getAllPropertyMetadata(Address.class).get(0).getPropertyName());
	}

	@Test
	public void classesWithTheSameSimpleNameAreKeptApart() {
		assertEquals(String.class, provider.getPropertyMetadata(com.jalveria.util.hibernate.testapp.City.class, "name")
				.getPropertyType());
		// The nested class resolves to its own Integer field, not the mapped City's String.
		assertEquals(Integer.class, provider.getPropertyMetadata(City.class, "name").getPropertyType());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownPropertyFails() {
		provider.getPropertyMetadata(Person.class, "unknown");
	}

	@Test(expected = IllegalArgumentException.class)
	public void classThatIsNotMappedFails() {
		// String is not mapped, so the class metadata lookup throws instead of returning null.
		provider.getClassMetadata(String.class);
	}
}
