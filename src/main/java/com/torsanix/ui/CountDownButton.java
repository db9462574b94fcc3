/*
 * Turns a button into a 60-second countdown by driving its text and enabled state from a
 * CountDownTimer. start saves the current text, disables the button and schedules one tick per
 * second. Both the timer finishing and cancel go through reset, which restores the text and
 * enables the button. Detaching from the window stops the timer but does not call reset.
 */
package com.torsanix.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A "get code" button: {@link #start()} disables it and counts 60 seconds down on its text;
 * at the end, or on {@link #cancel()}, its own text comes back and it is enabled again.
 */
public class CountDownButton extends Button {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence mNormalText;
    private CountDownTimer mTimer;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // Cancelling first restores the saved text. A second start during a countdown therefore
        // saves the button's own text, not a value like "37s".
        cancel();
        mNormalText = getText();
        setEnabled(false);
        setText(TOTAL_SECONDS + "s");
        // Runs for 60000 ms with a 1000 ms interval. The first tick comes right away, so the
        // initial "60s" text is replaced almost at once.
        mTimer = new CountDownTimer(TOTAL_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59980 ms left gives (59980 + 999) / 1000 = 60, and
                // 1200 ms gives 2. Any value from 1 to 1000 ms shows "1s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    public void cancel() {
        // Does nothing when no countdown is running, so calling it on an idle button leaves the
        // text and enabled state alone.
        if (mTimer != null) {
            mTimer.cancel();
            reset();
        }
    }

    private void reset() {
        mTimer = null;
        // Keeps the current text if none was saved.
        if (mNormalText != null) {
            setText(mNormalText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks once the view leaves the window. reset is not called, so the button keeps
        // its countdown text and stays disabled. With mTimer null, a later cancel also does
        // nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
