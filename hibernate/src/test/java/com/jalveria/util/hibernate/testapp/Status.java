/*
 * Entity keyed by a Code constant stored by name; AbstractEnumEntity supplies the ordering that
 * the tests check.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.model.AbstractEnumEntity;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

@Entity
public class Status extends AbstractEnumEntity<Status, Status.Code> {
	private static final long serialVersionUID = 1L;

	/**
	 * NEW is declared before DONE, so a NEW status sorts first.
	 */
	public enum Code {
		NEW, DONE
	}

	/**
	 * Stored as the constant's name, so renaming a constant changes its stored key.
	 */
	@Id
	@Enumerated(EnumType.STRING)
	private Code id;

	public Status() {
	}

	public Status(Code id) {
		this.id = id;
	}

	@Override
	public Code getId() {
		return id;
	}
}
