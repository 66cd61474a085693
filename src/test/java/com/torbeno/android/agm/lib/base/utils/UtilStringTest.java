/*
 * Checks two static helpers of UtilString. isMobileNumber accepts 11 digits that start with 13 to
 * 19 and rejects null. hidePhone masks the middle four digits of an 11-digit number.
 */
package com.torbeno.android.agm.lib.base.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The phone rules that registration, addresses, refunds and the profile rest on. */
public class UtilStringTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingWith13To19() {
        assertTrue(UtilString.isMobileNumber("13812345678"));
        assertTrue(UtilString.isMobileNumber("19912345678"));
        // The second digit 2 falls outside 3 to 9.
        assertFalse(UtilString.isMobileNumber("12812345678"));
        assertFalse(UtilString.isMobileNumber("1381234567"));
        assertFalse(UtilString.isMobileNumber("138123456789"));
        assertFalse(UtilString.isMobileNumber("1381234567a"));
        // Null gives false rather than throwing.
        assertFalse(UtilString.isMobileNumber(null));
    }

    @Test
    public void hidePhoneMasksTheMiddleFourDigits() {
        assertEquals("138****5678", UtilString.hidePhone("13812345678"));
        // A five-character string is returned unchanged rather than masked.
        assertEquals("12345", UtilString.hidePhone("12345"));
    }
}
