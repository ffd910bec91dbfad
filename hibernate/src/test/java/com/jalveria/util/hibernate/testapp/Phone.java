/*
 * Entity for a phone with an id set by the caller and a number, belonging to a Person.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.model.AbstractSetEntity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Phone extends AbstractSetEntity<Long> {
	private static final long serialVersionUID = 1L;

	@Id
	private Long id;
	private String number;
	/**
	 * Holds the foreign key to the person; Person.phones is mapped by this field.
	 */
	@ManyToOne
	private Person person;

	public Phone() {
	}

	public Phone(Long id, String number, Person person) {
		this.id = id;
		this.number = number;
		this.person = person;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public Person getPerson() {
		return person;
	}
}
