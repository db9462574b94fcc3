package com.eldatia.mobile_mall.module.account.bind_card.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Types shared by the resolvers that turn parts of a text into clickable spans.
 */
public final class RichTexts {

    private RichTexts() {
    }

    public interface RichTextClickListener {
        /**
         * @param view  the text view holding the span
         * @param value the matched text of the span
         */
        void onRichTextClick(TextView view, String value);
    }

    /**
     * One match of a resolver: its range in the text and the matched text.
     */
    public static class TaggedInfo {
        public final int start;
        public final int end;
        public final String content;

        public TaggedInfo(int start, int end, String content) {
            this.start = start;
            this.end = end;
            this.content = content;
        }
    }

    /**
     * Clickable span that reports its text to the listener. The resolver sets the colour with its
     * own span, so this one draws no underline and keeps the text colour.
     */
    public static class RichTextClickSpan extends ClickableSpan {
        private final RichTextClickListener mListener;
        private final String mContent;

        public RichTextClickSpan(RichTextClickListener listener, String content) {
            mListener = listener;
            mContent = content;
        }

        @Override
        public void onClick(View widget) {
            if (mListener != null && widget instanceof TextView) {
                mListener.onRichTextClick((TextView) widget, mContent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
