/*
 * Composite key made of an order number and a line number. Equality and hash code use both parts,
 * and compareTo orders by order number first and line number second.
 */
package com.jalveria.util.hibernate.testapp;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Embeddable
public class OrderLineId implements Serializable, Comparable<OrderLineId> {
	private static final long serialVersionUID = 1L;

	@Column
	private Long orderNo;
	@Column
	private Integer lineNo;

	public OrderLineId() {
	}

	public OrderLineId(Long orderNo, Integer lineNo) {
		this.orderNo = orderNo;
		this.lineNo = lineNo;
	}

	public Long getOrderNo() {
		return orderNo;
	}

	public Integer getLineNo() {
		return lineNo;
	}

	@Override
	public int compareTo(OrderLineId o) {
		// Both parts must be non-null here and in o, or compareTo throws NullPointerException; for
		// (1,2) against (1,1) the order numbers tie and lineNo 2 against 1 gives a positive
		// result.
		int result = orderNo.compareTo(o.orderNo);
		return result != 0 ? result : lineNo.compareTo(o.lineNo);
	}

	@Override
	public boolean equals(Object obj) {
		// EqualsBuilder compares both parts and treats two nulls as equal.
		return obj instanceof OrderLineId && new EqualsBuilder().append(orderNo, ((OrderLineId) obj).orderNo)
				.append(lineNo, ((OrderLineId) obj).lineNo).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same two parts that equals compares, so equal ids hash alike.
		return new HashCodeBuilder().append(orderNo).append(lineNo).toHashCode();
	}
}
