/*
 * TextView that counts down 60 seconds in one-second ticks after start. It shows the remaining
 * seconds and stays disabled until the timer finishes or cancel runs, then shows 点击重新发送 and
 * enables itself again. The timer is built with the view and cancelled on detach.
 */
package com.torsanix.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时Button
 */
public class CountDownTextView extends TextView {

    final int TOTAL_TIME = 60;

    /**
     * Whole seconds come from integer division, so 59400 ms left shows as 59秒.
     */
    private CountDownTimer mTimer = new CountDownTimer(TOTAL_TIME * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            setText(millisUntilFinished / 1000 + "秒");
            setEnabled(false);
        }

        @Override
        public void onFinish() {
            setText("点击重新发送");
            setEnabled(true);
        }
    };

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setEnabled(true);
        this.setTextColor(createColorStateList(0xffDE3428, 0xffDE3428));
    }

    public void start() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
        setText("点击重新发送");
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer first so later ticks no longer update a view that has left the window.
        cancel();
        super.onDetachedFromWindow();
    }

    private ColorStateList createColorStateList(int normal, int enable) {
        // Colors pair with states by index. The enabled state is tested first and the empty set
        // matches every other case, so it must stay last. Both arguments are the same red here, so
        // the text color does not change with enabled.
        int[] colors = new int[]{enable, normal};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_enabled};
        states[1] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }
}
