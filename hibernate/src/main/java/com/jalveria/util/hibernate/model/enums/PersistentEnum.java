package com.jalveria.util.hibernate.model.enums;

/**
 * Implemented by enums whose database value is an explicit id instead of the ordinal.
 */
public interface PersistentEnum {
	/**
	 * ID value of this enum constant as stored in the database.
	 */
	int getId();
}
