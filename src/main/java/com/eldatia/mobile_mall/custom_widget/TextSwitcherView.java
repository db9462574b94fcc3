/*
 * Cycles notice titles inside a TextSwitcher. mNext shows the next title and reposts itself every
 * INTERVAL milliseconds for as long as there are at least two notices. setGonGaoList and
 * onAttachedToWindow each cancel any pending step before they start a new one, so only one cycle
 * runs at a time. onDetachedFromWindow stops the cycle.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torsanix.model.home_entity.NoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice ticker: shows the notices' titles one after another, each for three seconds, sliding
 * up. Stops while detached.
 */
public class TextSwitcherView extends TextSwitcher {
    private static final long INTERVAL = 3000;
    /**
     * Holds a copy of the list, so later changes the caller makes to its own list do not affect
     * the ticker.
     */
    private final List<NoticeBean> mNotices = new ArrayList<>();
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mNotices.size() > 1) {
                // Wraps around the list. Example: with three notices, index 2 goes to (2+1)%3 = 0.
                mIndex = (mIndex + 1) % mNotices.size();
                setText(mNotices.get(mIndex).getNoticeTitle());
                // Reposts itself only while two or more notices remain; a list cut to one or zero
                // notices ends the cycle.
                postDelayed(this, INTERVAL);
            }
        }
    };

    public TextSwitcherView(Context context) {
        this(context, null);
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory builds the two TextViews that the switcher alternates between. Each one is
        // single-line and vertically centered.
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        });
        // Both moves are in pixels. The new title rises from 100 below to its place while the old
        // one leaves 100 upward, each over 300 ms.
        TranslateAnimation in = new TranslateAnimation(0, 0, 100, 0);
        in.setDuration(300);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -100);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setGonGaoList(List<NoticeBean> notices) {
        // Cancels the running cycle before the list is replaced, so the old step cannot run with
        // an index for the new list.
        removeCallbacks(mNext);
        mNotices.clear();
        if (notices != null) {
            mNotices.addAll(notices);
        }
        mIndex = 0;
        // Shows the first title without animation; a null or empty list shows empty text.
        setCurrentText(mNotices.isEmpty() ? "" : mNotices.get(0).getNoticeTitle());
        // While the view is detached, the cycle is started later by onAttachedToWindow.
        if (mNotices.size() > 1 && isAttachedToWindow()) {
            postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes the pending step first, so attaching again does not start a second cycle.
        removeCallbacks(mNext);
        if (mNotices.size() > 1) {
            postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
