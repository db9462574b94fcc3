/*
 * Turns each occurrence of a fixed agreement title inside a spannable into blue, clickable text.
 * The pattern is compiled once, and every match gets a click span tied to the listener plus a
 * colour span over the same range; then the view is asked to redraw.
 */
package com.eldatia.mobile_mall.module.frame;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.widget.TextView;

import com.eldatia.mobile_mall.module.account.bind_card.widget.Resolver;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTexts;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 隐私协议解析
 *
 */
public class PricacyResolver implements Resolver {
    public static final String IMG_MATCH_REGULAR = "星河优选app服务使用协议";
    /**
     * The title contains no regex metacharacters, so the pattern matches it literally wherever it
     * appears.
     */
    public static Pattern PATTERN = Pattern.compile(IMG_MATCH_REGULAR);

    @Override
    public void resolve(final TextView textView, final Spannable spannable,
                        SparseArray<Object> imgs, final RichTexts.RichTextClickListener richTextClickListener) {

        // A Spannable is a CharSequence, so the matcher scans the same object that receives the
        // spans, and offsets line up exactly.
        Matcher matcher = PATTERN.matcher(spannable);
        while (matcher.find()) {
            String matchText = matcher.group(0);
            RichTexts.TaggedInfo info = new RichTexts.TaggedInfo(matcher.start(), matcher.end(), matchText);
            // Without a listener, a match gets no spans at all, not even the colour, but the view
            // is still invalidated.
            if (richTextClickListener != null) {
                RichTexts.RichTextClickSpan clickSpan = new RichTexts.RichTextClickSpan(richTextClickListener, info.content);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from extending the link
                // or its colour.
                spannable.setSpan(clickSpan, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(span, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // Runs once per match; postInvalidate only schedules a redraw and may be called off
            // the UI thread.
            textView.postInvalidate();
        }
    }

}
