package com.jalveria.util.hibernate.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.functors.NotNullPredicate;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.sql.JoinType;

/**
 * Een criterium samen met de aliassen die nodig zijn om het aan een criteria toe te voegen.
 * Zie {@link #append(Criteria, Restrictie...)}.
 */
public class Restrictie {
	/**
	 * Used for aliases without a join type, so a missing join type becomes an inner join.
	 */
	private static final JoinType DEFAULT_JOIN_TYPE = JoinType.INNER_JOIN;
	private final Criterion criterion;
	private final List<Alias> aliasses;

	/**
	 * The aliases are copied into a list of their own, so later withAlias calls do not change the
	 * caller's array.
	 */
	public Restrictie(Criterion criterion, Alias... aliasses) {
		this.criterion = criterion;
		this.aliasses = new ArrayList<Alias>();
		if (aliasses.length > 0) {

			this.aliasses.addAll(Arrays.asList(aliasses));
		}
	}

	/**
	 * Opzoeken entry voor het alias in de Map en geeft deze terug. Kan zijn dat het alias nog
	 * niet in de map zit dan wordt null teruggegeven.
	 */
	private static Map.Entry<Alias, JoinType> getEntryForAlias(Map<Alias, JoinType> joinTypeByAlias, String alias) {
		// Matching is on the alias name only, so two Alias objects with the same name but
		// different paths are treated as one; the path of the first one seen is kept.
		for (Map.Entry<Alias, JoinType> entry : joinTypeByAlias.entrySet()) {
			if (entry.getKey().getAlias().equals(alias)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Voegt de criteria en hun aliassen toe. Dubbele aliassen worden samengevoegd tot een alias
	 * waarbij de joinType met laagste waarde prevaleert. Bijvoorbeeld als er twee restricties
	 * gelegd worden op een alias met de notatie bla.blw, de ene als LEFT_OUTER_JOIN en de andere
	 * als INNER_JOIN, dan prevaleert INNER_JOIN.
	 */
	public static void append(Criteria criteria, Restrictie... restricties) {
		// Alias-join-type map voor dubbel gebruikte aliassen in restricties
		Map<Alias, JoinType> joinTypeByAlias = new HashMap<Alias, JoinType>();

		// Each criterion is added right away, but the aliases are only created after the loop.
		// Creating them there means every alias is created only once, even when several
		// restrictions use it.
		for (Restrictie restrictie : restricties) {
			criteria.add(restrictie.getCriterion());

			for (Alias alias : restrictie.getAliasses()) {
				JoinType joinType = (alias.getJoinType() == null) ? DEFAULT_JOIN_TYPE : alias.getJoinType();

				Map.Entry<Alias, JoinType> entry = getEntryForAlias(joinTypeByAlias, alias.getAlias());

				// Alias nog niet bekend, gewoon toevoegen
				if (null == entry) {
					// Store the first Alias object as key, so its association path is used when
					// the alias is created.
					joinTypeByAlias.put(alias, joinType);
				} else if (joinType.getJoinTypeValue() < entry.getValue().getJoinTypeValue()) {
					// Alias al bekend, maar de huidige joinType heeft een lagere waarde en
					// prevaleert dus
					entry.setValue(joinType);
				}
			}
		}

		// Gemapte aliassen toevoegen aan de Criteria
		for (Map.Entry<Alias, JoinType> entry : joinTypeByAlias.entrySet()) {
			criteria.createAlias(entry.getKey().getAssociationPath(), entry.getKey().getAlias(), entry.getValue(),
					entry.getKey().getWithClause());
		}
	}

	/**
	 * Als {@link #append(Criteria, Restrictie...)}, maar slaat null-restricties over.
	 */
	@SuppressWarnings("unchecked")
	public static void appendNullSafe(Criteria criteria, Restrictie... restricties) {
		// An empty argument returns early, so no criterion is added and no alias is created.
		if (restricties.length == 0) {
			return;
		}

		append(
				criteria,
				(Restrictie[]) CollectionUtils.select(
						Arrays.asList(restricties), NotNullPredicate.getInstance()).toArray(new Restrictie[0]));
	}

	public Criterion getCriterion() {
		return criterion;
	}

	public List<Alias> getAliasses() {
		return aliasses;
	}

	public Restrictie withAlias(Alias ...aliasses) {
		if (aliasses.length > 0) {
			this.aliasses.addAll(Arrays.asList(aliasses));
		}

		return this;
	}
}
