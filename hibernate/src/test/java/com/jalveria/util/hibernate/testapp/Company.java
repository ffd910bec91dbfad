/*
 * Entity for a company with an Integer id set by the caller and a name; Person may link to it, and
 * its Integer id lets PersistentEnumUtil compare it with Color's ids.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.model.AbstractSetEntity;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Company extends AbstractSetEntity<Integer> {
	private static final long serialVersionUID = 1L;

	@Id
	private Integer id;
	private String name;

	public Company() {
	}

	public Company(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
