/*
 * Main test entity with a generated id and a version from its base class, linking to a required
 * Address, an optional Company and its Phones, embedding a Contact and mapping two Booleans to
 * numeric columns through custom types. The DAO, service and projection tests read and change it,
 * and getKind is the one getter a projection proxy may call without a projected property behind
 * it.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.ProjectionPropertyResultTransformer.SafeGetter;
import com.jalveria.util.hibernate.model.AbstractVersionedSetEntity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

/**
 * Person -> Address -> City (not nullable), Person -> Company (nullable), phones, an embedded
 * contact, two boolean columns and a field that Hibernate does not map.
 */
@Entity
public class Person extends AbstractVersionedSetEntity<Long> {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;
	private String name;
	@ManyToOne(optional = false)
	@JoinColumn(nullable = false)
	private Address address;
	@ManyToOne
	private Company company;
	/**
	 * mappedBy makes Phone.person the owning side, so changing only this set writes nothing to the
	 * database.
	 */
	@OneToMany(mappedBy = "person")
	private Set<Phone> phones = new HashSet<Phone>();
	@Embedded
	private Contact contact;
	/**
	 * Stored as a smallint column through ShortBooleanType.
	 */
	@Type(type = "com.jalveria.util.hibernate.ShortBooleanType")
	@Column(columnDefinition = "smallint")
	private Boolean active;
	/**
	 * Stored as an integer column through IntegerBooleanType.
	 */
	@Type(type = "com.jalveria.util.hibernate.IntegerBooleanType")
	@Column(columnDefinition = "integer")
	private Boolean vip;
	/**
	 * Not persisted; NotNull applies only to bean validation of the object.
	 */
	@Transient
	@NotNull
	private String note;

	public Person() {
	}

	public Person(String name, Address address, Company company) {
		this.name = name;
		this.address = address;
		this.company = company;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Address getAddress() {
		return address;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public Set<Phone> getPhones() {
		return phones;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Boolean getVip() {
		return vip;
	}

	public void setVip(Boolean vip) {
		this.vip = vip;
	}

	/**
	 * Returns a constant with no backing field, and SafeGetter lets projection proxies call it.
	 */
	@SafeGetter
	public String getKind() {
		return "person";
	}
}
