/*
 * Finds each occurrence of a fixed phrase in a Spannable and, when a click listener is given,
 * makes each match clickable and red.
 */
package com.eldatia.mobile_mall.module.account.bind_card.widget;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetResolver implements Resolver {

    public static final String IMG_MATCH_REGULAR = "找回提现密码";

    /**
     * Compiled from the literal phrase, so only exact occurrences match.
     */
    public static Pattern PATTERN = Pattern.compile(IMG_MATCH_REGULAR);


    @Override
    public void resolve(final TextView textView, final Spannable sp, SparseArray<Object> imageSpans, final RichTexts.RichTextClickListener listener) {
        Matcher matcher = PATTERN.matcher(sp);
        while (matcher.find()) {
            String group = matcher.group(0);

            RichTexts.TaggedInfo taggedInfo = new RichTexts.TaggedInfo(matcher.start(), matcher.end(), group);
            // Without a listener no spans are added, but the view is still invalidated.
            if (listener != null) {
                RichTexts.RichTextClickSpan richTextClickSpan = new RichTexts.RichTextClickSpan(listener, taggedInfo.content);
                // The colour is ARGB, so 0xFFFF0000 is opaque red.
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF0000);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match outside
                // the span.
                sp.setSpan(richTextClickSpan, taggedInfo.start, taggedInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(foregroundColorSpan, taggedInfo.start, taggedInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // postInvalidate runs once per match and only asks for a redraw, so several matches
            // cause no extra work per call.
            textView.postInvalidate();

        }
    }
}
