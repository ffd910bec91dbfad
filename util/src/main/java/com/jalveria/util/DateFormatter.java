/*
 * Formats epoch-millisecond values, given as decimal strings, longs or Dates, into text with
 * SafeSimpleDateFormat in the caller's locale. String overloads parse with Long.valueOf and long
 * overloads wrap the value in a Date, so every path ends in format(Date, String, Locale). The
 * date, timestamp and time variants take their pattern from the OutputFormats held in the field,
 * so setOutputFormats must be called before any of them.
 */
package com.jalveria.util;

import java.util.Date;
import java.util.Locale;

/**
 *
 * Class to format dates with default formats in various locales.
 *
 * @deprecated replaced with {@link DateFormatter2}
 *
 */
@Deprecated
public class DateFormatter {

    /**
     * Null until setOutputFormats is called; until then the default-pattern getters throw
     * NullPointerException.
     */
    private OutputFormats outputFormats;

    public String format(String value, String pattern, Locale locale) {
        // Long.valueOf throws NumberFormatException for null or non-numeric text, so "1500" means
        // 1500 ms after the epoch but "1.5" fails before any formatting.
        return format(Long.valueOf(value), pattern, locale);
    }

    /**
     * Same result as format(String, String, Locale).
     */
    public String formatString(String value, String pattern, Locale locale) {
        return format(Long.valueOf(value), pattern, locale);
    }

    public String format(long value, String pattern, Locale locale) {
        return format(new Date(value), pattern, locale);
    }

    /**
     * Same result as format(long, String, Locale).
     */
    public String formatLong(long value, String pattern, Locale locale) {
        return format(new Date(value), pattern, locale);
    }

    public String format(Date value, String pattern, Locale locale) {
        // A fresh formatter is built on each call from the pattern and locale, so no formatter
        // state is shared between calls.
        SafeSimpleDateFormat sdf = new SafeSimpleDateFormat(pattern, locale);
        return sdf.format(value);
    }

    public String formatDate(String value, Locale locale) {
        return format(Long.valueOf(value), getDefaultDateFormat(), locale);
    }

    public String formatDate(long value, Locale locale) {
        return format(value, getDefaultDateFormat(), locale);
    }

    public String formatDate(Date value, Locale locale) {
        return format(value, getDefaultDateFormat(), locale);
    }

    public String formatTimestamp(String value, Locale locale) {
        return format(Long.valueOf(value), getDefaultTimestampFormat(), locale);
    }

    public String formatTimestamp(long value, Locale locale) {
        return format(value, getDefaultTimestampFormat(), locale);
    }

    public String formatTimestamp(Date value, Locale locale) {
        return format(value, getDefaultTimestampFormat(), locale);
    }

    public String formatTime(String value, Locale locale) {
        return format(Long.valueOf(value), getDefaultTimeFormat(), locale);
    }

    public String formatTime(long value, Locale locale) {
        return format(value, getDefaultTimeFormat(), locale);
    }

    public String formatTime(Date value, Locale locale) {
        return format(value, getDefaultTimeFormat(), locale);
    }

    /**
     * The pattern is read on each call, so a later setOutputFormats changes the output of calls
     * made after it.
     */
    private String getDefaultDateFormat() {
        return outputFormats.getDatePattern();
    }

    private String getDefaultTimestampFormat() {
        return outputFormats.getTimestampPattern();
    }

    private String getDefaultTimeFormat() {
        return outputFormats.getTimePattern();
    }

    /**
     * Replaces the source of the default date, timestamp and time patterns for all later calls.
     */
    public void setOutputFormats(OutputFormats outputFormats) {
        this.outputFormats = outputFormats;
    }
}
