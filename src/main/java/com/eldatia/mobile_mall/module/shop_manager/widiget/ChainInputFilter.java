package com.eldatia.mobile_mall.module.shop_manager.widiget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the product title: keeps Chinese characters, letters, digits, spaces and common
 * punctuation (Chinese and ASCII), and drops everything else, such as emoji and symbols.
 */
public class ChainInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            if (isAllowed(cp)) {
                if (kept != null) {
                    kept.appendCodePoint(cp);
                }
            } else if (kept == null) {
                kept = new StringBuilder(end - start);
                kept.append(source, start, i);
            }
            i += len;
        }
        // null tells the view to accept the input unchanged.
        return kept == null ? null : kept.toString();
    }

    /**
     * True for the characters a title may hold.
     */
    public static boolean isAllowed(int cp) {
        if (cp < 0x80) {
            // Printable ASCII: letters, digits, space and punctuation; no control characters.
            return cp >= 0x20 && cp < 0x7f;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(cp);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }
}
