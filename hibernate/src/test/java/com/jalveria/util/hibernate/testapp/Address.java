/*
 * Entity for an address with an id set by the caller, a street and a required city; Person points
 * to it, and equality comes from AbstractSetEntity.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.model.AbstractSetEntity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Address extends AbstractSetEntity<Long> {
	private static final long serialVersionUID = 1L;

	@Id
	private Long id;
	private String street;
	/**
	 * optional=false and a non-null join column make the city required both in the mapping and in
	 * the generated table.
	 */
	@ManyToOne(optional = false)
	@JoinColumn(nullable = false)
	private City city;

	public Address() {
	}

	public Address(Long id, String street, City city) {
		this.id = id;
		this.street = street;
		this.city = city;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getStreet() {
		return street;
	}

	public City getCity() {
		return city;
	}
}
