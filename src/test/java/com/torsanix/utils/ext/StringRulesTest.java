/*
 * These tests check the string rules used by the account screens and by link handling. Phone
 * numbers, nicknames and security answers are matched against fixed character patterns. An
 * 18-character ID number is accepted only with a valid birth date, a date not in the future and a
 * correct check character. StringUtils counts null, "" and the text "null" as empty. It reads link
 * parameters from the query, or from the last path part when there is no query, and hides the
 * middle of an 11-digit phone number.
 */
package com.torsanix.utils.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

/**
 * The string rules that decide what the account screens accept and which page a link opens.
 */
public class StringRulesTest {

    @Test
    public void phoneMustBeElevenDigitsStartingWith13To19() {
        assertTrue(RegularUtils.isRightPhone("13812345678"));
        assertTrue(RegularUtils.isRightPhone("19912345678"));
        // The second digit must be 3 to 9, so "12" fails. The next lines show that ten or twelve
        // digits fail, and so does a letter.
        assertFalse(RegularUtils.isRightPhone("12812345678"));
        assertFalse(RegularUtils.isRightPhone("1381234567"));
        assertFalse(RegularUtils.isRightPhone("138123456789"));
        assertFalse(RegularUtils.isRightPhone("1381234567a"));
        assertFalse(RegularUtils.isRightPhone(null));
    }

    @Test
    public void nicknameAndAnswerRejectSpecialCharacters() {
        assertTrue(RegularUtils.isRightName("小明_Lee-01"));
        assertFalse(RegularUtils.isRightName("小明!"));
        // An empty name is rejected, so the pattern needs at least one character.
        assertFalse(RegularUtils.isRightName(""));
        assertTrue(RegularUtils.isRightEncryptedQuestion("北京1中"));
        // The answer rule is stricter than the name rule: underscores and spaces are rejected,
        // while Chinese characters and digits pass.
        assertFalse(RegularUtils.isRightEncryptedQuestion("my_school"));
        assertFalse(RegularUtils.isRightEncryptedQuestion("a b"));
    }

    @Test
    public void idCardNeedsRealBirthDateAndCheckCharacter() {
        assertTrue(RegularNewUtils.isIDCard18("11010519491231002X"));
        // The check character X may be lower case.
        assertTrue(RegularNewUtils.isIDCard18("11010519491231002x"));
        assertTrue(RegularNewUtils.isIDCard18("440308200001011234"));
        // The same number as the first case, but with a different last character, fails the check.
        assertFalse(RegularNewUtils.isIDCard18("110105194912310021"));
        // The birth date part has day 30 of month 02, which does not exist.
        assertFalse(RegularNewUtils.isIDCard18("110105194902300020"));
        // A birth date after today is rejected.
        assertFalse(RegularNewUtils.isIDCard18("110105209912310029"));
        assertFalse(RegularNewUtils.isIDCard18("11010519491231002"));
        assertFalse(RegularNewUtils.isIDCard18(null));
    }

    @Test
    public void emptyMeansNullBlankOrTheTextNull() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // The literal text "null" counts as empty, while a space and "0" do not.
        assertTrue(StringUtils.isEmpty("null"));
        assertFalse(StringUtils.isEmpty(" "));
        assertFalse(StringUtils.isEmpty("0"));
    }

    @Test
    public void urlParamsComeFromTheQueryOrFromTheLastPathPart() {
        Map<String, String> query = StringUtils.getUrlParams(
                "https://m.mall.example/p?productId=7&title=%E5%A5%BD#top");
        assertEquals("7", query.get("productId"));
        assertEquals("好", query.get("title"));

        Map<String, String> scheme = StringUtils.getUrlParams(
                "demoshop://shop/detail/shopId=12&agentShopId=3");
        assertEquals("12", scheme.get("shopId"));
        assertEquals("3", scheme.get("agentShopId"));

        assertTrue(StringUtils.getUrlParams(null).isEmpty());
    }

    @Test
    public void secretPhoneHidesTheMiddleFourDigits() {
        assertEquals("138****5678", StringUtils.getSecretPhone("13812345678"));
        // A number that is not 11 digits long is returned unchanged.
        assertEquals("12345", StringUtils.getSecretPhone("12345"));
    }
}
