/*
 * Embeddable value holding an email and a fax, stored as columns in the table of the Person that
 * embeds it.
 */
package com.jalveria.util.hibernate.testapp;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class Contact {
	@Column
	private String email;
	@Column
	private String fax;

	public Contact() {
	}

	public Contact(String email, String fax) {
		this.email = email;
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}
}
