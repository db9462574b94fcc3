/*
 * These tests check what the product title field accepts. Following the Android InputFilter
 * contract, filter returns null when the typed text stays as it is; otherwise it returns the typed
 * range with emoji, symbols such as "★" and control characters taken out. Chinese and Latin
 * letters, digits, spaces and common full-width and ASCII punctuation pass through.
 */
package com.eldatia.mobile_mall.module.shop_manager.widiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * What the product title field accepts.
 */
public class ChainInputFilterTest {
    private final ChainInputFilter filter = new ChainInputFilter();

    private CharSequence typed(String s) {
        // The destination arguments are null and zero because only the typed source text matters
        // to these cases.
        return filter.filter(s, 0, s.length(), null, 0, 0);
    }

    @Test
    public void acceptedInputIsLeftUnchanged() {
        assertNull(typed("新鲜苹果 5斤装, Fuji-1号！（包邮）"));
    }

    @Test
    public void emojiAndSymbolsAreDropped() {
        assertEquals("苹果ab", typed("苹果\uD83D\uDE00a★b"));
        // The whole input is one emoji made of a surrogate pair, so nothing is left of it.
        assertEquals("", typed("\uD83C\uDF4E"));
    }

    @Test
    public void controlCharactersAreDropped() {
        assertEquals("ab", typed("a\nb"));
    }

    @Test
    public void onlyTheGivenRangeIsFiltered() {
        String s = "x\uD83D\uDE00y";
        // The range from 1 to 3 covers just the emoji's two surrogate chars, so the result is
        // empty even though "x" and "y" are outside the range.
        assertEquals("", filter.filter(s, 1, 3, null, 0, 0).toString());
        assertNull(filter.filter(s, 0, 1, null, 0, 0));
    }
}
