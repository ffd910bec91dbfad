/*
 * Checks that DateFormatter2, and the deprecated DateFormatter, format with the patterns held by
 * their OutputFormats. The instant may come as epoch milliseconds in a String, as a long or as a
 * Date. A pattern passed in the call is used as given, and the locale decides names such as the
 * month.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class DateFormatter2Test {

    /**
     * Built in the JVM's default time zone, so the expected 14:30:15 holds only if the formatters
     * use that zone too.
     */
    private static final Date DATE = new GregorianCalendar(2021, Calendar.JULY, 9, 14, 30, 15).getTime();
    /**
     * The same instant as decimal epoch milliseconds, the form the String variants parse.
     */
    private static final String MILLIS = String.valueOf(DATE.getTime());

    /**
     * Each call gives a fresh object, so no test sees patterns another one changed.
     */
    private static OutputFormats formats() {
        OutputFormats formats = new OutputFormats();
        formats.setDatePattern("dd.MM.yyyy");
        formats.setTimestampPattern("yyyy-MM-dd HH:mm:ss");
        formats.setTimePattern("HH:mm");
        return formats;
    }

    @Test
    public void usesTheCallersPatternsForEveryInputType() {
        DateFormatter2 formatter = new DateFormatter2();
        formatter.setOutputFormats(formats());
        Locale locale = Locale.GERMANY;
        assertEquals("09.07.2021", formatter.formatStringAsDate(MILLIS, locale));
        assertEquals("09.07.2021", formatter.formatLongAsDate(DATE.getTime(), locale));
        assertEquals("09.07.2021", formatter.formatDateAsDate(DATE, locale));
        assertEquals("2021-07-09 14:30:15", formatter.formatStringAsTimestamp(MILLIS, locale));
        assertEquals("2021-07-09 14:30:15", formatter.formatLongAsTimestamp(DATE.getTime(), locale));
        assertEquals("2021-07-09 14:30:15", formatter.formatDateAsTimestamp(DATE, locale));
        assertEquals("14:30", formatter.formatStringAsTime(MILLIS, locale));
        assertEquals("14:30", formatter.formatLongAsTime(DATE.getTime(), locale));
        assertEquals("14:30", formatter.formatDateAsTime(DATE, locale));
        // An explicit pattern replaces OutputFormats, and MMMM gives the locale's full month name:
        // "Juli" in German, "July" in English.
        assertEquals("Juli", formatter.formatString(MILLIS, "MMMM", locale));
        assertEquals("July", formatter.formatLong(DATE.getTime(), "MMMM", Locale.ENGLISH));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void deprecatedFormatterUsesTheSamePatterns() {
        DateFormatter formatter = new DateFormatter();
        formatter.setOutputFormats(formats());
        assertEquals("09.07.2021", formatter.formatDate(MILLIS, Locale.GERMANY));
        assertEquals("2021-07-09 14:30:15", formatter.formatTimestamp(DATE.getTime(), Locale.GERMANY));
        assertEquals("14:30", formatter.formatTime(DATE, Locale.GERMANY));
    }

    @Test(expected = NumberFormatException.class)
    public void refusesTextThatIsNoNumber() {
        // Text that is no number fails with NumberFormatException, so strings must carry epoch
        // milliseconds, not a written date.
        new DateFormatter2().format("yesterday", "yyyy", Locale.GERMANY);
    }
}
