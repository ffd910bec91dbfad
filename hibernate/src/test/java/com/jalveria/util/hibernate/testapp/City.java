/*
 * Entity for a city with an id set by the caller and a name; tests use it for id-based equality,
 * proxies and reload.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.model.AbstractSetEntity;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class City extends AbstractSetEntity<Long> {
	private static final long serialVersionUID = 1L;

	@Id
	private Long id;
	private String name;

	public City() {
	}

	/**
	 * The id is taken as given, never generated.
	 */
	public City(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
