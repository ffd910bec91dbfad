package com.jalveria.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * BigDecimal Helper Methoden.
 */
public final class BigDecimalUtil {

    /** Das Trennzeichen für Tausenderpunkte. */
    public static final char THOUSANDSEPARATOR = '\u200A';

    /** Konstant für -1. */
    public static final BigDecimal NEGATIVE_ONE = new BigDecimal("-1");

    /** Konstant für 100. */
    public static final BigDecimal HUNDRED = new BigDecimal("100");

    /** Konstant für 1000. */
    public static final BigDecimal THOUSAND = new BigDecimal("1000");

    /** Hide Utility Class Constructor. */
    private BigDecimalUtil() {
    }

    /**
     * Multiplizieren. Falls ein Parameter null ist oder beide null sind, wird null zurückgegeben.
     * 
     * @param pValue1 Wert 1 zum multiplizieren.
     * @param pValue2 Wert 2 zum multiplizieren.
     * @param pMathContext MathContext der beim anwenden von multiply beachtet wird.
     * @return Ergebnis zurückgeben. Null wenn pValue1 oder pValue2 null sind.
     */
    public static BigDecimal multiply(final BigDecimal pValue1, final BigDecimal pValue2, final MathContext pMathContext) {
        if (pValue1 == null || pValue2 == null) {
            return null;
        } else {
            return pValue1.multiply(pValue2, pMathContext);
        }
    }

    /**
     * Multiplizieren.
     * Falls ein Parameter null ist, wird null zurückgegeben.
     * @param mathContext MathContext der beim anwenden von multiply beachtet wird.
     * @param values mind. 2 values die multipliziert werden
     * @return Ergebnis zurückgeben. Null wenn einer der Werte null ist.
     */
    public static BigDecimal multiply(MathContext mathContext, BigDecimal... values) {
        // The assert is only active with -ea; without it a single value is returned unchanged and
        // an empty array throws ArrayIndexOutOfBoundsException.
        assert values.length >= 2: "at least 2 values expected";
        BigDecimal result = values[0];
        if (result == null) {
            return null;
        }
        for (int x=1; x<values.length; x++) {
            if (values[x] == null) {
                return null;
            }
            // Rounding with mathContext happens after every step, so with many factors the result
            // can differ from rounding only once at the end.
            result = result.multiply(values[x], mathContext);
        }
        return result;
    }

    /**
     * Dividieren.
     * Falls ein Parameter 'null' ist oder beide 'null' sind, wird 'null' zurückgegeben.
     * 
     * @param pValue1 Dividend zum dividieren.
     * @param pValue2 Divisor zum dividieren.
     * @param pMathContext MathContext, um die genauigkeit der nachkommastellen festzulegen.
     * @return Ergebnis zurückgeben. Null wenn pValue1 oder pValue2 null sind.
     */
    public static BigDecimal divide(final BigDecimal pValue1, final BigDecimal pValue2, final MathContext pMathContext) {
        // pValue2 equal to zero is not caught here; BigDecimal.divide then throws
        // ArithmeticException.
        if (pValue1 == null || pValue2 == null) {
            return null;
        } else {
            // With an unlimited-precision MathContext a non-terminating quotient such as 1/3
            // throws ArithmeticException.
            return pValue1.divide(pValue2, pMathContext);
        }
    }

    /**
     * Addiert die übergebenen Werte, dabei können beliebig viele Werte übergeben werden.
     * @param pMathContext MathContext, wird nicht beachtet wenn null
     * @param pVarargs Vararg für die Werte, die addiert werden sollen
     * @return Summe aller übergebenen Werte, null wenn einer der Werte null ist.
     */
    public static BigDecimal add(final MathContext pMathContext, final BigDecimal... pVarargs) {
        // The sum starts at 0, so calling without values returns 0 and not null.
        BigDecimal result = BigDecimal.ZERO;
        for (BigDecimal temp : pVarargs) {
            if (temp == null) {
                return null;
            }
            else {
                // A null context means exact addition, so the scale of the sum is the largest
                // scale of the summands.
                if (pMathContext == null) {
                    result = result.add(temp);    
                }
                else {
                    result = result.add(temp, pMathContext);
                }
            }
        }
        return result;
    }

    /**
     * Subtrahieren.
     * @param pVal1 Wert 1 von dem subtrahiert werden soll.
     * @param pVal2 Wert 2 der subtrahiert wird.
     * @param pMathContext MathContext.
     * @return Subtrahiertes BigDecimal
     */
    public static BigDecimal subtract(BigDecimal pVal1, BigDecimal pVal2, MathContext pMathContext) {
        if (pVal1 == null || pVal2 == null) {
            return null;
        }
        else {
            // Unlike add, a null MathContext is not special-cased here.
            return pVal1.subtract(pVal2, pMathContext);
        }
    }

    /**
     * Skaliert den BigDecimalWert auf den NewScale.
     * @param pBigDecimal Decimal, das skaliert werden soll.
     * @param pNewScale Die neue Anzahl an Nachkommastellen.
     * @param pRoundingMode Das Rundungsverhalten beim skalieren.
     * @return Skaliertes BigDecimal
     */
    public static BigDecimal scale(BigDecimal pBigDecimal, int pNewScale, RoundingMode pRoundingMode) {
        if (pBigDecimal != null) {
            // Reducing the scale with RoundingMode.UNNECESSARY throws ArithmeticException whenever
            // discarded digits are non-zero.
            return pBigDecimal.setScale(pNewScale, pRoundingMode);
        }
        else {
            return null;
        }
    }


    /**
     * Diese Methode formatiert die Zahl. Dazu wird aus pGermanFormat die Locale erstellt, mit der dann
     * die generische Methode format aufgerufen wird.
     * 
     * @see BigDecimalUtil.format( BigDecimal bigdecimal, Locale locale, boolean pAddThousandSeparators,
     *      Integer pFractionDigits)
     * 
     * @param pBigdecimal BigDecimal Wert, welcher Formatiert werden soll.
     * @param pGermanFormat boolean Legt fest, ob wir nach deutschem Format oder nach englischem Format formatieren
     *        wollen. True für deutsches Format, false für englisches Format.
     * @param pAddThousandSeparators boolean Legt fest, ob Tausendpunkte mit eingebaut werden sollen.
     * @param pFractionDigits Stellen hinter den Komma, wenn null, wird die Scale verwendet.
     * @return String, welcher in der geforderten Formatierung den übergebenen BigDecimal Wert darstellt.
     */
    public static String format(final BigDecimal pBigdecimal, final boolean pGermanFormat, final boolean pAddThousandSeparators, final Integer pFractionDigits) {
        Locale xlocale;
        if (pGermanFormat) {
            xlocale = Locale.GERMAN;
        }
        else {
            xlocale = Locale.ENGLISH;
        }

        // Only the language is used, with no country, so the symbols come from that language
        // alone: comma for decimals with GERMAN, point with ENGLISH.
        return format(pBigdecimal, xlocale, pAddThousandSeparators, pFractionDigits);
    }

    /**
     * Diese Methode formatiert die Zahl mit der gleichen Anzahl an Nachkommastellen, wie der Scale Wert des BigDecimals. Es
     * wird default Tausendpunkte gesetzt.
     * 
     * @see BigDecimalUtil.format( BigDecimal bigdecimal, Locale locale, boolean pAddThousandSeparators,
     *      Integer pFractionDigits)
     * 
     * @param pBigdecimal BigDecimal Wert, welcher Formatiert werden soll.
     * @param pLocale Das Locale, welches das Format bestimmt.
     * @return String, welcher in der geforderten Formatierung den übergebenen BigDecimal Wert darstellt.
     */
    public static String format(final BigDecimal pBigdecimal, final Locale pLocale) {
        return format(pBigdecimal, pLocale, true, null);
    }

    /**
     * Diese Methode formatiert die Zahl mit Tausenderpunkten und einer festlegbaren Locale.
     * 
     * @see BigDecimalUtil.format( BigDecimal bigdecimal, Locale locale, boolean pAddThousandSeparators,
     *      Integer pFractionDigits)
     * 
     * @param pBigdecimal BigDecimal Wert, welcher Formatiert werden soll.
     * @param pLocale Locale nach welchen der String formatiert werden soll. Wenn null, wird die StandardLocale verwendet.
     * @param pFractionDigits Stellen hinter den Komma, wenn null, wird die Scale verwendet.
     * @return String, welcher in der geforderten Formatierung den übergebenen BigDecimal Wert darstellt.
     */
    public static String format(final BigDecimal pBigdecimal, final Locale pLocale, final Integer pFractionDigits) {
        return format(pBigdecimal, pLocale, true, pFractionDigits);
    }

    /**
     * Diese Methode formatiert die Zahl mit der gleichen Anzahl an Nachkommastellen, wie der Scale Wert des BigDecimals,
     * allerdings mit einer festlegbaren StandardLocale und festlegbarem setzen von Tausenderpunkten.
     * 
     * @see BigDecimalUtil.format( BigDecimal bigdecimal, Locale locale, boolean pAddThousandSeparators,
     *      Integer pFractionDigits)
     * 
     * @param pBigdecimal BigDecimal Wert, welcher Formatiert werden soll.
     * @param pLocale Locale nach welchen der String formatiert werden soll. Wenn null, wird die StandardLocale verwendet.
     * @param pAddThousandSeparators true, wenn Tausenderpunkte hinzugefügt werden sollen.
     * @return String, welcher in der geforderten Formatierung den übergebenen BigDecimal Wert darstellt.
     */
    public static String format(final BigDecimal pBigdecimal, final Locale pLocale, final boolean pAddThousandSeparators) {
        return format(pBigdecimal, pLocale, pAddThousandSeparators, null);
    }

    /**
     * Diese Methode formatiert die Zahl mit einer festlegbaren StandardLocale, festlegbarem setzen von Tausenderpunkten
     * und festlegbarer Anzahl an Nachkommastellen.
     * 
     * @param pBigdecimal BigDecimal Wert, welcher Formatiert werden soll.
     * @param pLocale Locale nach welchen der String formatiert werden soll. Wenn null, wird die StandardLocale verwendet.
     * @param pAddThousandSeparators true, wenn Tausenderpunkte hinzugefügt werden sollen
     * @param pFractionDigits Stellen hinter den Komma, wenn null, wird die Scale verwendet.
     * @return String, welcher in der geforderten Formatierung den übergebenen BigDecimal Wert darstellt.
     */
    public static String format(final BigDecimal pBigdecimal, final Locale pLocale, final boolean pAddThousandSeparators, final Integer pFractionDigits) {
        if (null == pBigdecimal) {
            return null;
        }

        DecimalFormatSymbols symbols;
        if (null == pLocale) {
            // Standardsymbols verwenden
            symbols = new DecimalFormatSymbols();
        }
        else {
            symbols = new DecimalFormatSymbols(pLocale);
        }

        // Max und Min der Nachkommastellen werden explizit gesetzt.
        final DecimalFormat df = new DecimalFormat();
        // Minimum and maximum are set to the same value, so the digit count is fixed: 1.5 with
        // scale 1 and pFractionDigits 3 becomes "1.500", and trailing zeros are never dropped.
        df.setMaximumFractionDigits(pFractionDigits == null ? pBigdecimal.scale() : pFractionDigits);
        // A negative scale such as 1E+3 passed as the digit count is treated by DecimalFormat as
        // 0.
        df.setMinimumFractionDigits(pFractionDigits == null ? pBigdecimal.scale() : pFractionDigits);
        // The grouping character comes from the locale symbols, not from THOUSANDSEPARATOR.
        df.setGroupingUsed(pAddThousandSeparators);
        df.setDecimalFormatSymbols(symbols);

        return df.format(pBigdecimal);
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert gleich 0 ist.
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @return True, wenn die Zahl gleich 0 ist, ansonsten false, aber auch false, wenn die Zahl null ist!
     */
    public static boolean isZero(final BigDecimal pBigdecimal) {
        if (null == pBigdecimal) {
            return false;
        }

        // compareTo ignores scale, so 0.00 counts as zero while equals(BigDecimal.ZERO) would not.
        return 0 == pBigdecimal.compareTo(BigDecimal.ZERO);
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert gleich 0 ist oder null ist.<br>
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @return True, wenn die Zahl gleich 0 oder null ist, ansonsten false.
     */
    public static boolean isZeroOrNull(final BigDecimal pBigdecimal) {
        if (null == pBigdecimal) {
            return true;
        }

        return 0 == pBigdecimal.compareTo(BigDecimal.ZERO);
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert größer ist als der zu Vergleichwert.
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @param pCompareValue Der Int zum vergleich.
     * @return True, wenn die Zahl größer als der als Parameter übergebenen zu vergleichenden Wert ist, ansonsten false, aber
     *         auch false, wenn die Zahl null ist!
     */
    public static boolean isGreaterThan(final BigDecimal pBigdecimal, final int pCompareValue) {
        if (null == pBigdecimal) {
            return false;
        }

        // compareTo ignores scale here too, so 5.00 and 5 count as equal.
        return pBigdecimal.compareTo(new BigDecimal(pCompareValue)) > 0;
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert größer oder gleich ist als der zu Vergleichwert.
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @param pCompareValue Der Int zum vergleich.
     * @return True, wenn die Zahl größer oder gleich als der als Parameter übergebenen zu vergleichenden Wert ist, ansonsten
     *         false, aber auch false, wenn die Zahl null ist!
     */
    public static boolean isGreaterThanOrEqual(final BigDecimal pBigdecimal, final int pCompareValue) {
        // A null value is false in both checks, so the result is false for null.
        return isGreaterThan(pBigdecimal, pCompareValue) || isEqual(pBigdecimal, pCompareValue);
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert größer oder gleich ist als der zu Vergleichwert.
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @param pCompareValue Der BigDecimal zum vergleich.
     * @return True, wenn die Zahl größer oder gleich als der als Parameter übergebenen zu vergleichenden Wert ist, ansonsten
     *         false. Sind beide Werte null, wird true geliefert, ist nur einer null, false.
     */
    public static boolean isGreaterThanOrEqual(final BigDecimal pBigdecimal, final BigDecimal pCompareValue) {
        // Both null gives false from isGreaterThan but true from isEqual, so two nulls count as
        // greater or equal; exactly one null gives false.
        return isGreaterThan(pBigdecimal, pCompareValue) || isEqual(pBigdecimal, pCompareValue);
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert gleich des zu Vergleichwert ist.
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @param pCompareValue Der Int zum vergleich.
     * @return True, wenn die Zahl gleich des als Parameter übergebenen zu vergleichenden Werts ist, ansonsten false, aber auch
     *         false, wenn die Zahl null ist!
     */
    public static boolean isEqual(final BigDecimal pBigdecimal, final int pCompareValue) {
        if (null == pBigdecimal) {
            return false;
        }

        return 0 == pBigdecimal.compareTo(new BigDecimal(pCompareValue));
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert gleich des zu Vergleichwert ist.<br>
     * Zwei null-Werte gelten als gleich.
     * </p>
     * 
     * @param pBigdecimal1 BigDecimal Value1
     * @param pBigdecimal2 BigDecimal Value2
     * @return True, wenn die Zahl gleich des als Parameter übergebenen zu vergleichenden Werts ist oder beide null sind,
     *         ansonsten false, auch false, wenn genau einer der Parameter null ist!
     */
    public static boolean isEqual(final BigDecimal pBigdecimal1, final BigDecimal pBigdecimal2) {
        // 1.) zwei mal null ist equal
        if (null == pBigdecimal1 && null == pBigdecimal2) {
            // Two nulls count as equal, so the derived OrEqual checks return true for two nulls.
            return true;
        }
        // 2.) ein mal null ist nicht equal
        else if (null == pBigdecimal1 || null == pBigdecimal2) {
            return false;
        }
        else {
            // 3.) BigDecimal Equal
            return 0 == pBigdecimal1.compareTo(pBigdecimal2);
        }
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert größer als der zu Vergleichwert ist.<br>
     * Handle null als false!
     * </p>
     * 
     * @param pBigdecimal1 BigDecimal Value1
     * @param pBigdecimal2 BigDecimal Value2
     * @return True, wenn der Wert größer als der als Parameter übergebenen zu vergleichenden Wert ist, ansonsten false, auch
     *         false, wenn einer der Parameter auf null ist!
     */
    public static boolean isGreaterThan(final BigDecimal pBigdecimal1, final BigDecimal pBigdecimal2) {
        if (null == pBigdecimal1 || null == pBigdecimal2) {
            return false;
        }
        return pBigdecimal1.compareTo(pBigdecimal2) > 0;
    }

    /**
     * Rundet einen BigDecimal-Wert so, dass pNumberSignificantDigits signifikante Stellen erhalten bleiben.
     * 
     * @param pBigDecimal der Wert
     * @param pNumberSignificantDigits Anzahl der signifikanten Stellen
     * @return den gerundeten Wert
     */
    public static BigDecimal roundSignificantDigits(final BigDecimal pBigDecimal, final int pNumberSignificantDigits) {
        return roundSignificantDigits(pBigDecimal, pNumberSignificantDigits, 0);
    }

    /**
     * Rundet einen BigDecimal-Wert so, dass pNumberSignificantDigits signifikante Stellen erhalten bleiben.
     * 
     * @param pBigDecimal der Wert
     * @param pNumberSignificantDigits Anzahl der signifikanten Stellen
     * @param pMinNumberOfFractionDigits Mindestanzahl von Nachkommastellen
     * @return den gerundeten Wert
     */
    public static BigDecimal roundSignificantDigits(final BigDecimal pBigDecimal, final int pNumberSignificantDigits, final int pMinNumberOfFractionDigits) {
        if (pBigDecimal == null) {
            return null;
        }
        // For values under 1 in magnitude, MathContext precision counts only significant digits
        // and skips leading zeros: 0.0012345 with 3 digits becomes 0.00123.
        if (pBigDecimal.abs().compareTo(BigDecimal.ONE) < 0) {
            // Rounding keeps at least pMinNumberOfFractionDigits fraction digits,
            // as on the path below, and stripTrailingZeros can reduce the scale further.
            final int roundedScale = pBigDecimal.round(new MathContext(pNumberSignificantDigits, RoundingMode.HALF_EVEN)).scale();
            return pBigDecimal.setScale(Math.max(roundedScale, pMinNumberOfFractionDigits), RoundingMode.HALF_EVEN).stripTrailingZeros();
        }
        // The scale is the significant digits minus the integer digit count from log10; 1234.5
        // with 3 digits gives ceil(3.09)=4, scale -1, so 1.23E+3.
        final int scale =
                Math.max(pNumberSignificantDigits - (int) Math.ceil(Math.log10(Math.abs(pBigDecimal.doubleValue()))),
                    pMinNumberOfFractionDigits);
        // A negative scale and stripTrailingZeros give a result in exponent form, so toString
        // prints 1.23E+3; use toPlainString for plain digits.
        return pBigDecimal.setScale(scale, RoundingMode.HALF_EVEN).stripTrailingZeros();
    }

   /** 
    * Erzeugt einen String mit Tausendertrennzeichen.
    * @param pBD aufzuzählender Wert
    * @return String mit Trennzeichen
    */
    public static String toPlainStringThousandSeparators(final BigDecimal pBD) {
    	return toPlainStringThousandSeparators(pBD, THOUSANDSEPARATOR);
    }
    

    /** 
     * Erzeugt einen String mit Tausendertrennzeichen vor und nach dem Dezimalpunkt.
     * @param pBD aufzuzählender Wert
     * @param pSeparator trennzeichen
     * @return String mit Trennzeichen
     */
    public static String toPlainStringThousandSeparators(final BigDecimal pBD, final char pSeparator) {
    	// fall null (kein wert) 
    	if (pBD == null) {
    		// null gives an empty string, not null, unlike format.
    		return "";
    	}

    	StringBuffer sb = new StringBuffer(pBD.toPlainString());
    	// toPlainString never uses exponent notation, so the only point is the decimal point.
    	int pointIndex = sb.indexOf(".");
    	if (pointIndex<0) pointIndex=sb.length();
    	int afterPoint=pointIndex;
    	// A minus sign at the start is no digit, so grouping stops after it: -123456 becomes
    	// "-123" plus separator plus "456".
    	int firstDigit = pBD.signum() < 0 ? 1 : 0;
    	while(afterPoint-firstDigit>3) {
    		sb.insert(afterPoint-3, pSeparator);
    		afterPoint-=3;
    		// Each insert in front of the point moves the point one position right, so pointIndex
    		// is kept in step for the fractional pass.
    		pointIndex++;
    	}
    	// nach dem .
    	afterPoint=pointIndex;
    	// The fraction is grouped from the point onward: each group takes the point or separator
    	// plus three digits, so 0.1234567 becomes 0.123, separator, 456, separator, 7.
    	while(afterPoint+4<sb.length()) {
    		sb.insert(afterPoint+4, pSeparator);
    		afterPoint+=4;
    	}
    	return sb.toString();
    }
    
    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert kleiner ist als der zu Vergleichwert.
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @param pCompareValue Der Int zum vergleich.
     * @return True, wenn die Zahl kleiner als der als Parameter übergebenen zu vergleichenden Wert ist, ansonsten false, aber
     *         auch false, wenn die Zahl null ist!
     */
    public static boolean isLessThan(final BigDecimal pBigdecimal, final int pCompareValue) {
        if (null == pBigdecimal) {
            return false;
        }

        return pBigdecimal.compareTo(new BigDecimal(pCompareValue)) < 0;
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert kleiner oder gleich ist als der zu Vergleichwert.
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @param pCompareValue Der Int zum vergleich.
     * @return True, wenn die Zahl kleiner oder gleich als der als Parameter übergebenen zu vergleichenden Wert ist, ansonsten
     *         false, aber auch false, wenn die Zahl null ist!
     */
    public static boolean isLessThanOrEqual(final BigDecimal pBigdecimal, final int pCompareValue) {
        // null gives false, since both checks return false for null.
        return isLessThan(pBigdecimal, pCompareValue) || isEqual(pBigdecimal, pCompareValue);
    }

    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert kleiner oder gleich ist als der zu Vergleichwert.
     * </p>
     * 
     * @param pBigdecimal BigDecimal Value.
     * @param pCompareValue Der BigDecimal zum vergleich.
     * @return True, wenn die Zahl kleiner oder gleich als der als Parameter übergebenen zu vergleichenden Wert ist, ansonsten
     *         false. Sind beide Werte null, wird true geliefert, ist nur einer null, false.
     */
    public static boolean isLessThanOrEqual(final BigDecimal pBigdecimal, final BigDecimal pCompareValue) {
        // Two nulls give true through isEqual; exactly one null gives false.
        return isLessThan(pBigdecimal, pCompareValue) || isEqual(pBigdecimal, pCompareValue);
    }
    
    /**
     * <p>
     * Liefert true, wenn der BigDecimal-Wert kleiner ist als der zu Vergleichwert.<br>
     * Handle null als false!
     * </p>
     * 
     * @param pBigdecimal1 BigDecimal Value1
     * @param pBigdecimal2 BigDecimal Value2
     * @return True, wenn der Wert kleiner als der als Parameter übergebenen zu vergleichenden Wert ist, ansonsten false, auch
     *         false, wenn einer der Parameter auf null ist!
     */
    public static boolean isLessThan(final BigDecimal pBigdecimal1, final BigDecimal pBigdecimal2) {
        if (null == pBigdecimal1 || null == pBigdecimal2) {
            return false;
        }
        return pBigdecimal1.compareTo(pBigdecimal2) < 0;
    }
}
