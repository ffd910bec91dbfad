package com.jalveria.util.hibernate;

import com.jalveria.util.hibernate.model.AbstractEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.transform.BasicTransformerAdapter;

/**
 * List transformer that keeps the first entity of each id, in order, so that several joined rows
 * of one root give one entity.
 */
public final class DistinctOnIdResultTransformer extends BasicTransformerAdapter {

	private static final long serialVersionUID = 1L;

	/**
	 * One shared instance is enough, because the id set is local to each call and no per-query
	 * state is kept.
	 */
	public static final DistinctOnIdResultTransformer INSTANCE = new DistinctOnIdResultTransformer();

	private DistinctOnIdResultTransformer() {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List transformList(List list) {
		Set<Object> ids = new HashSet<Object>();
		List<Object> result = new ArrayList<Object>();
		for (Object entity : list) {
			// Every element must be an AbstractEntity, or a ClassCastException follows. HashSet
			// accepts one null, so only the first entity with a null id is kept.
			if (ids.add(((AbstractEntity<?>) entity).getId())) {
				result.add(entity);
			}
		}
		return result;
	}
}
