/*
 * Checks that SafeSimpleDateFormat formats and parses with a SimpleDateFormat-style pattern. It
 * uses a given locale for month names and also accepts a null locale.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class SafeSimpleDateFormatTest {

    @Test
    public void formatsAndParsesWithAndWithoutLocale() throws Exception {
        // The calendar uses the default time zone at midnight, so parsing the formatted text gives
        // back an equal Date.
        Date date = new GregorianCalendar(2020, Calendar.MARCH, 5).getTime();
        SafeSimpleDateFormat english = new SafeSimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        assertEquals("05 March 2020", english.format(date));
        assertEquals(date, english.parse("05 March 2020"));
        // The cast selects the format overload that takes an Object.
        assertEquals("05 März 2020", new SafeSimpleDateFormat("dd MMMM yyyy", Locale.GERMAN).format((Object) date));

        // A null locale is accepted, and the numeric pattern still formats and parses.
        SafeSimpleDateFormat plain = new SafeSimpleDateFormat("yyyy-MM-dd", null);
        assertEquals("2020-03-05", plain.format(date));
        assertEquals(date, plain.parse("2020-03-05"));
    }
}
