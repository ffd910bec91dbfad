package com.jalveria.util;

/**
 * Enumeration mit den Vergleichs-Operatoren
 */
public enum CompareType {
	/** LT Operator */
	LT(new AbstractCompareChecker() {
		// Only EQ and NEQ treat null as a value; these checkers throw NullPointerException when
		// pT1 is null.
		@Override
		public boolean check(final int pRetSt) {
			return pRetSt < 0;
		}
	}, "<"),
	/** LTE Operator */
	LTE(new AbstractCompareChecker() {
		@Override
		public boolean check(final int pRetSt) {
			return pRetSt <= 0;
		}
	}, "<="),
	/** EQ Operator */
	EQ(new AbstractNullSafeCompareChecker() {
		// Two nulls are equal, and a single null is less than any value.
		@Override
		public boolean check(final int pRetSt) {
			return pRetSt == 0;
		}
	}, "=="),
	/** NEQ Operator */
	NEQ(new AbstractNullSafeCompareChecker() {
		@Override
		public boolean check(final int pRetSt) {
			return pRetSt != 0;
		}
	}, "!="),
	/** GTE Operator */
	GTE(new AbstractCompareChecker() {
		@Override
		public boolean check(final int pRetSt) {
			return pRetSt >= 0;
		}
	}, ">="),
	/** GT Operator */
	GT(new AbstractCompareChecker() {
		@Override
		public boolean check(final int pRetSt) {
			return pRetSt > 0;
		}
	}, ">");

	/**
	 * Turns a comparison result into a boolean; compareTo can be overridden to handle null before
	 * the real comparison.
	 */
	private abstract static class AbstractCompareChecker {
		abstract boolean check(final int pRetSt);

		<T> int compareTo(final Comparable<? super T> pT1, final T pT2) {
			return pT1.compareTo(pT2);
		}
	}

	private abstract static class AbstractNullSafeCompareChecker extends AbstractCompareChecker {
		@Override
		public <T> int compareTo(final Comparable<? super T> pT1, final T pT2) {
			// null sorts before any value: (null, x) gives -1 and (x, null) gives 1, so only the
			// sign matters to check.
			if (pT1 == null) {
				if (pT2 == null) {
					return 0;
				} else {
					return -1;
				}
			} else if (pT2 == null) {
				return 1;
			} else {
				return super.compareTo(pT1, pT2);
			}
		}
	}

	private AbstractCompareChecker checker;
	private String operator;

	private CompareType(final AbstractCompareChecker pChecker, final String pOperator) {
		this.checker = pChecker;
		this.operator = pOperator;
	}

	/**
	 * Führt eine Prüfung auf das übergebene Ergebnis durch
	 * 
	 * @param pRetSt Ergebnis eines Vergleichs
	 * @return Ergebnis der Prüfung
	 */
	public boolean check(final int pRetSt) {
		return checker.check(pRetSt);
	}

	/**
	 * Liefert den Operator
	 * 
	 * @return Operator
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * Führt den in diesem Enum definierten Vergleich der Objekte durch
	 * 
	 * @param <T> Typ der Objekte
	 * @param pT1 ein Objekt
	 * @param pT2 zu vergleichendes Objekt
	 * @return ob der Vergleich den in diesem Enum definierten Erwartungen entspricht
	 */
	public <T> boolean compare(final Comparable<? super T> pT1, final T pT2) {
		// The comparison runs first and only its sign is then checked, so GT means pT1 is greater
		// than pT2.
		return checker.check(checker.compareTo(pT1, pT2));
	}
}
