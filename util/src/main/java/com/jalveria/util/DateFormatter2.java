/*
 * Formats epoch-millisecond values, given as decimal strings, longs or Dates, with
 * SafeSimpleDateFormat in the caller's locale. String input is parsed with Long.valueOf and long
 * input wrapped in a Date before the shared format(Date, String, Locale) step. The "As" method
 * names pick the default date, timestamp or time pattern read from OutputFormats on each call, so
 * setOutputFormats must run first. Unlike the older formatter, each input type and pattern kind
 * has its own method name.
 */
package com.jalveria.util;

import java.util.Date;
import java.util.Locale;

/**
 *
 * Class to format dates with default formats in various locales.
 *
 */
public class DateFormatter2 {

    /**
     * Null until setOutputFormats is called; the "As" methods throw NullPointerException before
     * that.
     */
    private OutputFormats outputFormats;

    public String format(String value, String pattern, Locale locale) {
        // A null or non-numeric string makes Long.valueOf throw NumberFormatException before any
        // formatting.
        return format(Long.valueOf(value), pattern, locale);
    }

    public String formatString(String value, String pattern, Locale locale) {
        return format(Long.valueOf(value), pattern, locale);
    }

    public String format(long value, String pattern, Locale locale) {
        return format(new Date(value), pattern, locale);
    }

    public String formatLong(long value, String pattern, Locale locale) {
        return format(new Date(value), pattern, locale);
    }

    public String format(Date value, String pattern, Locale locale) {
        // A new formatter is built per call, so nothing carries over between calls.
        SafeSimpleDateFormat sdf = new SafeSimpleDateFormat(pattern, locale);
        return sdf.format(value);
    }

    /**
     * Gives the same result as format(Date, String, Locale) for the same arguments.
     */
    public String formatDate(Date value, String pattern, Locale locale) {
        SafeSimpleDateFormat sdf = new SafeSimpleDateFormat(pattern, locale);
        return sdf.format(value);
    }

    /**
     * For example "0" becomes the epoch start formatted with the configured date pattern.
     */
    public String formatStringAsDate(String value, Locale locale) {
        return format(Long.valueOf(value), getDefaultDateFormat(), locale);
    }

    public String formatLongAsDate(long value, Locale locale) {
        return format(value, getDefaultDateFormat(), locale);
    }

    public String formatDateAsDate(Date value, Locale locale) {
        return format(value, getDefaultDateFormat(), locale);
    }

    public String formatStringAsTimestamp(String value, Locale locale) {
        return format(Long.valueOf(value), getDefaultTimestampFormat(), locale);
    }

    public String formatLongAsTimestamp(long value, Locale locale) {
        return format(value, getDefaultTimestampFormat(), locale);
    }

    public String formatDateAsTimestamp(Date value, Locale locale) {
        return format(value, getDefaultTimestampFormat(), locale);
    }

    public String formatStringAsTime(String value, Locale locale) {
        return format(Long.valueOf(value), getDefaultTimeFormat(), locale);
    }

    public String formatLongAsTime(long value, Locale locale) {
        return format(value, getDefaultTimeFormat(), locale);
    }

    public String formatDateAsTime(Date value, Locale locale) {
        return format(value, getDefaultTimeFormat(), locale);
    }

    /**
     * Looked up at each call, so a later setOutputFormats takes effect at once.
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
     * Supplies the date, timestamp and time patterns used by all the "As" methods.
     */
    public void setOutputFormats(OutputFormats outputFormats) {
        this.outputFormats = outputFormats;
    }
}
