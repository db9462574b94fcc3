/*
 * An InputFilter that removes each code point isEmoji matches from entered text, leaving the rest
 * in order.
 */
package com.torsanix.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji and other characters outside the basic plane or in the
 * symbol/pictograph blocks.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Stays null until the first removed code point, so unchanged input returns null, which
        // tells the text field to accept the source as it is.
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int size = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    // The text before the first removed code point is copied at once and later
                    // kept code points are appended; e.g. a, an emoji, b gives "ab".
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += size;
        }
        return kept == null ? null : kept.toString();
    }

    static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3;
    }
}
