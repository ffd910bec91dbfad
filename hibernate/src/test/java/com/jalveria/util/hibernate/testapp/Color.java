/*
 * Enum whose constants carry fixed integer ids 10, 20 and 30, which PersistentEnumUtil matches
 * against integers and entity ids.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.model.enums.PersistentEnum;

public enum Color implements PersistentEnum {
	RED(10), GREEN(20), BLUE(30);

	private final int id;

	Color(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}
}
