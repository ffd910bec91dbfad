package com.jalveria.util.hibernate.query;

import org.hibernate.criterion.Criterion;
import org.hibernate.sql.JoinType;

/**
 * Een join van een criteria-query: het pad van de associatie, de aliasnaam, het join type en een
 * optionele with-clause. Zonder join type wordt een inner join gemaakt.
 */
public class Alias {
	/**
	 * The fields are final and set only in the constructor, so an Alias never changes after it is
	 * created.
	 */
	private final String associationPath;
	private final String alias;
	private final JoinType joinType;
	private final Criterion withClause;

	/**
	 * The join type stays null here. Restrictie.append later turns that into an inner join.
	 */
	public Alias(String associationPath, String alias) {
		this(associationPath, alias, null);
	}

	public Alias(String associationPath, String alias, JoinType joinType) {
		this(associationPath, alias, joinType, null);
	}

	public Alias(String associationPath, String alias, JoinType joinType, Criterion withClause) {
		this.associationPath = associationPath;
		this.alias = alias;
		this.joinType = joinType;
		this.withClause = withClause;
	}

	public String getAssociationPath() {
		return associationPath;
	}

	public String getAlias() {
		return alias;
	}

	public JoinType getJoinType() {
		return joinType;
	}

	public Criterion getWithClause() {
		return withClause;
	}
}
