/*
 * Pinyin spelling through an ICU transliterator, built lazily on first use and kept by the single
 * instance.
 */
package com.eldatia.mobile_mall.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Spells Chinese text in pinyin (lower case, no tones, no spaces); other characters are kept.
 */
public final class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private Transliterator mTransliterator;

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** "中国ab" gives "zhongguoab"; null gives "". */
    public String getSelling(String chs) {
        if (chs == null || chs.isEmpty()) {
            return "";
        }
        Transliterator transliterator = transliterator();
        String latin = transliterator == null ? chs : transliterator.transliterate(chs);
        // "Han-Latin; Latin-ASCII" spells syllables with tones and then strips the tone marks, so
        // the spaces between syllables are removed here. Locale.US keeps lower-casing independent
        // of the device language.
        return latin.replace(" ", "").toLowerCase(Locale.US);
    }

    private synchronized Transliterator transliterator() {
        if (mTransliterator == null) {
            try {
                mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (RuntimeException e) {
                return null;
            }
        }
        return mTransliterator;
    }
}
