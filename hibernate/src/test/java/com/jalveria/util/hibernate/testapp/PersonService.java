/*
 * Spring-managed service for Person that inherits every operation and works through the PersonDao
 * bean.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.service.AbstractServiceImpl;

import javax.inject.Named;

@Named
public class PersonService extends AbstractServiceImpl<Person, Long, PersonDao> {
}
