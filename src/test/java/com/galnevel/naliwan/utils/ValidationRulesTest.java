/*
 * Pins the rules of CheckPhoneNum's loose and strict phone checks, and of IdCardVerUtils' ID-card
 * check, including which toast each kind of ID failure shows.
 */
package com.galnevel.naliwan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone-number check the login and order forms use, and the ID-card check of the passenger form. */
@RunWith(RobolectricTestRunner.class)
public class ValidationRulesTest {

    @Test
    public void phoneCheckTakesElevenCharactersStartingWithOne() {
        assertTrue(CheckPhoneNum.isPhone("13800000000"));
        // The spaced number passes, so spaces are not counted toward the eleven characters.
        assertTrue(CheckPhoneNum.isPhone("138 0000 0000"));
        assertFalse(CheckPhoneNum.isPhone("1380000000"));
        assertFalse(CheckPhoneNum.isPhone("23800000000"));
        assertFalse(CheckPhoneNum.isPhone(""));
    }

    @Test
    public void strictPhoneCheckKnowsCarrierPrefixesAndCountryCode() {
        // The +86 country code may come before an eleven-digit number.
        assertTrue(CheckPhoneNum.checkPhone("+8613800000000"));
        assertTrue(CheckPhoneNum.checkPhone("17000000000"));
        assertFalse(CheckPhoneNum.checkPhone("12000000000"));
        // Null gives false rather than an exception.
        assertFalse(CheckPhoneNum.checkPhone(null));
    }

    @Test
    public void idCardCheckVerifiesTheCheckCharacter() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(IdCardVerUtils.checkIdCard(app, "11010519491231002X"));
        assertTrue(IdCardVerUtils.checkIdCard(app, "440524188001010014"));
        // Changing only the last character of a valid card fails with the 身份证无效 toast, while the
        // X-to-1 change below fails with the tail-check toast, so the two failures show different
        // messages.
        assertFalse(IdCardVerUtils.checkIdCard(app, "440524188001010015"));
        assertEquals("身份证无效", ShadowToast.getTextOfLatestToast());
        assertFalse(IdCardVerUtils.checkIdCard(app, "110105194912310021"));
        assertEquals("身份证尾数验证错误", ShadowToast.getTextOfLatestToast());
        // Seventeen characters fail on format before the last character is checked at all.
        assertFalse(IdCardVerUtils.checkIdCard(app, "44052418800101001"));
        assertEquals("身份证格式错误", ShadowToast.getTextOfLatestToast());
        // The birthday is the eight digits that follow the six-digit prefix, split with dashes.
        assertEquals("1949-12-31", IdCardVerUtils.getIdcardBirthDay("11010519491231002X"));
    }
}
