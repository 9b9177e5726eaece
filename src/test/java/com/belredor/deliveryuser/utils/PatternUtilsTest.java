/*
 * Tests PatternUtils' phone-number check and its licence-plate masking on edge inputs.
 */
package com.belredor.deliveryuser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PatternUtilsTest {

    @Test
    public void phoneNumbers() {
        assertTrue(PatternUtils.isPhone("13812345678"));
        // Surrounding spaces are ignored.
        assertTrue(PatternUtils.isPhone(" 19912345678 "));
        // A number starting with 12 is refused, as are 10 and 12 digits and null.
        assertFalse(PatternUtils.isPhone("12812345678"));
        assertFalse(PatternUtils.isPhone("1381234567"));
        assertFalse(PatternUtils.isPhone("138123456789"));
        assertFalse(PatternUtils.isPhone(null));
    }

    @Test
    public void licensePlateIsMasked() {
        // Masking keeps the first two and the last two characters: 7 characters give 3 stars, and
        // 8 characters give 4.
        assertEquals("京A***45", PatternUtils.getLicensePlate("京A12345"));
        assertEquals("粤B****F6", PatternUtils.getLicensePlate("粤BD123F6"));
        assertEquals("", PatternUtils.getLicensePlate(null));
    }
}
