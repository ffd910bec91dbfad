/*
 * Formats and parses dates with a stored pattern and locale through a SimpleDateFormat created
 * lazily per thread. A ThreadLocal map holds each thread's formatters, so an instance is used only
 * by the thread that created it.
 */
package com.jalveria.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SafeSimpleDateFormat {

    private static final ThreadLocal _dateFormats = new ThreadLocal() {
        @Override
        public Object initialValue() {
            return new HashMap();
        }
    };

    private final String _format;
    private final Locale _locale;

    /**
     * The key is the pattern joined with the locale's string form, and a null locale uses the
     * default-locale constructor. The first call for a key on a thread creates and stores the
     * formatter.
     */
    private SimpleDateFormat getDateFormat(final String format, final Locale locale) {
        Map<String, SimpleDateFormat> formatters = (Map<String, SimpleDateFormat>) _dateFormats.get();
        SimpleDateFormat formatter = formatters.get(format + locale);

        if (null == formatter) {
            if (locale == null) {
                formatter = new SimpleDateFormat(format);
            } else {
                formatter = new SimpleDateFormat(format, locale);
            }

            formatters.put(format + locale, formatter);
        }

        return formatter;
    }

    public SafeSimpleDateFormat(final String format, final Locale locale) {
        _format = format;
        _locale = locale;
    }

    public String format(final Date date) {
        return getDateFormat(_format, _locale).format(date);
    }

    /**
     * Hands the object to Format.format, which SimpleDateFormat accepts for Date and Number
     * values.
     */
    public String format(final Object date) {
        return getDateFormat(_format, _locale).format(date);
    }

    public Date parse(final String day) throws ParseException {
        return getDateFormat(_format, _locale).parse(day);
    }

}
