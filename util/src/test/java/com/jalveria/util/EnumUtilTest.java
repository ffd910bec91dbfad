/*
 * Checks EnumUtil.equalsOneOf and the TriStateBoolean mappings from Boolean and from integer codes
 * and back.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EnumUtilTest {

    @Test
    public void equalsOneOf() {
        assertTrue(EnumUtil.equalsOneOf(TimeUnit.SECONDS, TimeUnit.DAYS, TimeUnit.SECONDS));
        assertFalse(EnumUtil.equalsOneOf(TimeUnit.HOURS, TimeUnit.DAYS, TimeUnit.SECONDS));
        // null matches none of the candidates and gives false rather than failing.
        assertFalse(EnumUtil.equalsOneOf(null, TimeUnit.DAYS));
    }

    @Test
    public void triStateBoolean() {
        assertEquals(TriStateBoolean.TRUE, TriStateBoolean.forBoolean(Boolean.TRUE));
        assertEquals(TriStateBoolean.FALSE, TriStateBoolean.forBoolean(Boolean.FALSE));
        assertEquals(TriStateBoolean.UNKNOWN, TriStateBoolean.forBoolean(null));
        // Code -1 is UNKNOWN and 0 is FALSE, while an unknown code such as 2, or null, gives null.
        // UNKNOWN turns back into a null Boolean.
        assertEquals(TriStateBoolean.UNKNOWN, TriStateBoolean.getByIntValue(-1));
        assertEquals(TriStateBoolean.FALSE, TriStateBoolean.getByIntValue(0));
        assertNull(TriStateBoolean.getByIntValue(2));
        assertNull(TriStateBoolean.getByIntValue(null));
        assertEquals(Boolean.TRUE, TriStateBoolean.TRUE.toBoolean());
        assertNull(TriStateBoolean.UNKNOWN.toBoolean());
    }
}
