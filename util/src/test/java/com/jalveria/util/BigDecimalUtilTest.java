/*
 * Checks BigDecimalUtil arithmetic, formatting, comparison, rounding to significant digits and
 * thousands grouping. Most of the checks pin down how each method treats null. The arithmetic
 * helpers give null once a value operand is null, and the comparisons give false against null. Two
 * nulls count as equal. Formatting is checked for German and English separators and for grouping
 * switched on or off, along with fixed or free fraction digits.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

import org.junit.Test;

public class BigDecimalUtilTest {

    /**
     * Builds values from strings so their scale is exact; BigDecimal.equals compares scale as
     * well, so "3.50" and "3.5" would not match.
     */
    private static BigDecimal bd(final String value) {
        return new BigDecimal(value);
    }

    @Test
    public void calculatesAndPassesNullOn() {
        MathContext mc = MathContext.DECIMAL64;
        assertEquals(bd("6"), BigDecimalUtil.multiply(bd("2"), bd("3"), mc));
        assertEquals(bd("24"), BigDecimalUtil.multiply(mc, bd("2"), bd("3"), bd("4")));
        assertNull(BigDecimalUtil.multiply(mc, bd("2"), null));
        assertNull(BigDecimalUtil.multiply(null, bd("3"), mc));
        // With a four-digit context, 1/3 rounds to 0.3333; a zero divisor throws
        // ArithmeticException instead, as divisionByZeroFails shows.
        assertEquals(bd("0.3333"), BigDecimalUtil.divide(bd("1"), bd("3"), new MathContext(4)));
        assertNull(BigDecimalUtil.divide(bd("1"), null, mc));
        // A null first argument does not make the sum null: 1.5 + 2.00 comes back as 3.50, keeping
        // the scale of 2.00. A null among the values after the context does give null, as two
        // lines below shows.
        assertEquals(bd("3.50"), BigDecimalUtil.add(null, bd("1.5"), bd("2.00")));
        // An empty list of values sums to zero.
        assertEquals(bd("0"), BigDecimalUtil.add(mc));
        assertNull(BigDecimalUtil.add(mc, bd("1"), null));
        assertEquals(bd("-1"), BigDecimalUtil.subtract(bd("2"), bd("3"), mc));
        assertNull(BigDecimalUtil.subtract(null, bd("3"), mc));
        // HALF_UP rounds the dropped 5 upward, so 1.235 to two places is 1.24.
        assertEquals(bd("1.24"), BigDecimalUtil.scale(bd("1.235"), 2, RoundingMode.HALF_UP));
        assertNull(BigDecimalUtil.scale(null, 2, RoundingMode.HALF_UP));
    }

    @Test(expected = ArithmeticException.class)
    public void divisionByZeroFails() {
        BigDecimalUtil.divide(bd("1"), BigDecimal.ZERO, MathContext.DECIMAL64);
    }

    @Test
    public void formatsGermanAndEnglish() {
        BigDecimal value = bd("1234567.891");
        // The flags choose German separators and grouping. A null digit count keeps all three
        // fraction digits, while 2 cuts .891 to ,89.
        assertEquals("1.234.567,891", BigDecimalUtil.format(value, true, true, null));
        assertEquals("1,234,567.891", BigDecimalUtil.format(value, false, true, null));
        assertEquals("1234567,89", BigDecimalUtil.format(value, true, false, 2));
        assertEquals("1,234,567.9", BigDecimalUtil.format(value, Locale.ENGLISH, 1));
        assertEquals("1.234.567,891", BigDecimalUtil.format(value, Locale.GERMAN));
        // false switches grouping off; a digit count pads as well as rounds, so 1.5 with 3 digits
        // gives 1.500.
        assertEquals("1234567.891", BigDecimalUtil.format(value, Locale.ENGLISH, false));
        assertEquals("1.500", BigDecimalUtil.format(bd("1.5"), Locale.ENGLISH, 3));
        assertNull(BigDecimalUtil.format(null, Locale.ENGLISH));
    }

    @Test
    public void comparesWithNullRules() {
        // isZero compares by value, so 0.00 counts as zero, and null is not zero but is
        // zero-or-null.
        assertTrue(BigDecimalUtil.isZero(bd("0.00")));
        assertFalse(BigDecimalUtil.isZero(null));
        assertTrue(BigDecimalUtil.isZeroOrNull(null));
        assertTrue(BigDecimalUtil.isEqual(bd("5.00"), 5));
        assertFalse(BigDecimalUtil.isEqual(null, 5));
        // Two nulls are equal and even count as greater-or-equal, while a null against a number
        // never satisfies equal, greater or less.
        assertTrue(BigDecimalUtil.isEqual((BigDecimal) null, (BigDecimal) null));
        assertFalse(BigDecimalUtil.isEqual(bd("1"), null));
        assertTrue(BigDecimalUtil.isGreaterThan(bd("5.1"), 5));
        assertFalse(BigDecimalUtil.isGreaterThan(null, 5));
        assertTrue(BigDecimalUtil.isGreaterThanOrEqual(bd("5"), 5));
        assertTrue(BigDecimalUtil.isGreaterThanOrEqual((BigDecimal) null, (BigDecimal) null));
        assertFalse(BigDecimalUtil.isGreaterThan(bd("1"), (BigDecimal) null));
        assertTrue(BigDecimalUtil.isLessThan(bd("4.9"), 5));
        assertFalse(BigDecimalUtil.isLessThan(null, 5));
        assertTrue(BigDecimalUtil.isLessThanOrEqual(bd("5"), 5));
        assertTrue(BigDecimalUtil.isLessThan(bd("1"), bd("2")));
        assertFalse(BigDecimalUtil.isLessThanOrEqual(bd("1"), null));
    }

    @Test
    public void roundsToSignificantDigits() {
        // Three significant digits cut 12.345 to 12.3, but an integer part longer than that stays
        // whole, so 1234.5 gives 1234. The third argument widens 12.3456 to two fraction digits,
        // 12.35. Leading zeros do not count, so 0.0012345 gives 0.00123.
        assertEquals(bd("12.3"), BigDecimalUtil.roundSignificantDigits(bd("12.345"), 3));
        assertEquals(bd("1234"), BigDecimalUtil.roundSignificantDigits(bd("1234.5"), 3));
        assertEquals(bd("12.35"), BigDecimalUtil.roundSignificantDigits(bd("12.3456"), 3, 2));
        assertEquals(bd("0.00123"), BigDecimalUtil.roundSignificantDigits(bd("0.0012345"), 3));
        assertNull(BigDecimalUtil.roundSignificantDigits(null, 3));
    }

    @Test
    public void groupsThousandsBeforeAndAfterThePoint() {
        // Groups of three are counted outward from the point on both sides, so 1234.5678 becomes
        // 1_234.567_8. The sign stays ahead of the first group, and null gives an empty string
        // rather than null.
        assertEquals("123", BigDecimalUtil.toPlainStringThousandSeparators(bd("123"), '_'));
        assertEquals("123_456", BigDecimalUtil.toPlainStringThousandSeparators(bd("123456"), '_'));
        assertEquals("-123", BigDecimalUtil.toPlainStringThousandSeparators(bd("-123"), '_'));
        assertEquals("-123_456", BigDecimalUtil.toPlainStringThousandSeparators(bd("-123456"), '_'));
        assertEquals("1_234.567_8", BigDecimalUtil.toPlainStringThousandSeparators(bd("1234.5678"), '_'));
        assertEquals("1" + BigDecimalUtil.THOUSANDSEPARATOR + "000", BigDecimalUtil.toPlainStringThousandSeparators(bd("1000")));
        assertEquals("", BigDecimalUtil.toPlainStringThousandSeparators(null));
    }
}
