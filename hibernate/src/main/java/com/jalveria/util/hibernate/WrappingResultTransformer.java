/*
 * Combines two transformers: each row goes to the first and the finished list to the second, so
 * per-row shaping and whole-list processing can come from different classes.
 */
package com.jalveria.util.hibernate;

import java.util.List;

import org.hibernate.transform.ResultTransformer;

public class WrappingResultTransformer implements ResultTransformer {

	private ResultTransformer tupleResultTransformer;
	private ResultTransformer listResultTransformer;
	
	public WrappingResultTransformer(ResultTransformer tupleResultTransformer, ResultTransformer listResultTransformer) {
		this.tupleResultTransformer = tupleResultTransformer;
		this.listResultTransformer = listResultTransformer;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List transformList(List list) {
		// Hibernate calls this after every row has passed through transformTuple, so the list
		// transformer sees rows already shaped by the tuple transformer.
		return listResultTransformer.transformList(list);
	}

	/*
	 * (non-Javadoc)
	 * @see org.hibernate.transform.ResultTransformer#transformTuple(java.lang.Object[], java.lang.String[])
	 */
	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
		return tupleResultTransformer.transformTuple(tuple, aliases);
	}

}
