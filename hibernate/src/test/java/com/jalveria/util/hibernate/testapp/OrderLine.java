/*
 * Entity keyed by the composite OrderLineId embedded as its id, with a text; the projection tests
 * read this id back part by part.
 */
package com.jalveria.util.hibernate.testapp;

import com.jalveria.util.hibernate.model.AbstractSetEntity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class OrderLine extends AbstractSetEntity<OrderLineId> {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private OrderLineId id;
	private String text;

	public OrderLine() {
	}

	public OrderLine(OrderLineId id, String text) {
		this.id = id;
		this.text = text;
	}

	@Override
	public OrderLineId getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
