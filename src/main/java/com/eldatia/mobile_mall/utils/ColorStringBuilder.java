package com.eldatia.mobile_mall.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text from pieces that each have their own colour.
 */
public class ColorStringBuilder {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /** Appends the text in the given colour; null appends nothing. */
    public ColorStringBuilder append(String text, int color) {
        if (text == null || text.isEmpty()) {
            return this;
        }
        int start = mBuilder.length();
        mBuilder.append(text);
        mBuilder.setSpan(new ForegroundColorSpan(color), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder toSpannable() {
        return mBuilder;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
