/*
 * Same timestamp and optimistic-locking version columns as AbstractVersionedEntity, but it extends
 * AbstractSetEntity, so subclasses also get id-based equals and hashCode. @Version makes the JPA
 * provider check and increment versie on each update. The column defaults are used only in
 * generated DDL.
 */
package com.jalveria.util.hibernate.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

@MappedSuperclass
public abstract class AbstractVersionedSetEntity<T extends Serializable & Comparable<T>> extends
		AbstractSetEntity<T> {
	
	/**
	 * Holds the property name "timestamp", not the column name, for use in property-based queries.
	 */
	public static final String SYS_WIJZIG_D = "timestamp";

	private static final long serialVersionUID = 1L;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "sys_wijzig_d", columnDefinition = "timestamp default sysdate")
	private Date timestamp;

	/** Version for optimistic locking. */
	@Column(name = "versie", nullable = false, columnDefinition = "INTEGER default 0")
	@Version
	private Long versie;

	public Date getTimestamp() {
		return timestamp;
	}

	public Long getVersie() {
		return versie;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public void setVersie(Long versie) {
		this.versie = versie;
	}
}
