/*
 * Spring-managed DAO for Person with Long ids that inherits all data access and makes isDb2 public
 * for the tests.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.dao.AbstractDaoImpl;

import javax.inject.Named;

@Named
public class PersonDao extends AbstractDaoImpl<Person, Long> {

	/** Opens isDb2 to the tests. */
	@Override
	public boolean isDb2() {
		return super.isDb2();
	}
}
