/*
 * Spring configuration that builds an in-memory H2 data source, a Hibernate session factory over
 * it, two transaction managers and the metadata provider. It scans the DAO and test-application
 * packages, which bring in beans such as PersonDao, PersonService and TestData. Transactional
 * proxies subclass the bean classes, so the tests can inject them by class.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.HibernateMetadataProvider;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The application's part: an in-memory H2 database, the session factory, two transaction managers,
 * the metadata provider and a scan of the library's DAOs and of the test application.
 */
@Configuration
@EnableTransactionManagement(proxyTargetClass = true)
@ComponentScan({ "com.jalveria.util.hibernate.dao", "com.jalveria.util.hibernate.testapp" })
public class TestConfig {

	@Bean
	public DataSource dataSource() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so the rows TestData commits are still there for the tests.
		return new DriverManagerDataSource("jdbc:h2:mem:test;DB_CLOSE_DELAY=-1", "sa", "");
	}

	@Bean
	public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(dataSource);
		// An entity not listed here is not mapped, and queries on it fail.
		factory.setAnnotatedClasses(City.class, Address.class, Company.class, Person.class, Phone.class,
				OrderLine.class, Status.class);
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// create builds the schema anew when the factory starts, so every run begins with empty
		// tables.
		properties.setProperty("hibernate.hbm2ddl.auto", "create");
		factory.setHibernateProperties(properties);
		return factory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
		// The bean name transactionManager is the one @Transactional uses when no manager is
		// named.
		return new HibernateTransactionManager(sessionFactory);
	}

	@Bean
	public DataSourceTransactionManager jdbcTransactionManager(DataSource dataSource) {
		// A second manager for plain JDBC on the same data source.
		return new DataSourceTransactionManager(dataSource);
	}

	@Bean
	public HibernateMetadataProvider hibernateMetadataProvider(SessionFactory sessionFactory) {
		HibernateMetadataProvider provider = new HibernateMetadataProvider();
		// The provider takes its mapping metadata from the session factory.
		provider.setHibernateSessionFactory(sessionFactory);
		return provider;
	}
}
