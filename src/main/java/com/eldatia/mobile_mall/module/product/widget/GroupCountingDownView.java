/*
 * Shows a countdown as hours, minutes and seconds in three text views, advanced once per second by
 * Handler message 999. startCounting turns a millisecond duration into the counter fields,
 * displays them, drops any pending tick and schedules a new one. Each tick decrements the fields,
 * redraws and reschedules until everything is zero, then reports through TimeOutCallback: timeOut
 * when isBegin is true, newCountDown otherwise. The Handler uses the looper of the thread that
 * constructs the view, so ticks and callbacks run on that thread, and onDestroy cancels any
 * pending tick.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;

public class GroupCountingDownView extends LinearLayout {
    private TextView mHourTxt;
    private TextView mMinuteTxt;
    private TextView mSecondTxt;

    /**
     * Selects which callback fires at zero: true calls timeOut, false calls newCountDown.
     */
    private boolean isBegin;

    /**
     * Only resets the labels; a tick still queued may redraw them from the counter fields.
     */
    public void setActivityOver() {
        mHourTxt.setText("00");
        mMinuteTxt.setText("00");
        mSecondTxt.setText("00");
    }

    public GroupCountingDownView(Context context) {
        super(context);
        initLayout();
    }

    public GroupCountingDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public GroupCountingDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public GroupCountingDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Every constructor calls this, so the labels are found whichever way the view is created.
     */
    private void initLayout() {
        inflate(getContext(), R.layout.view_group_counting_down, this);
        mHourTxt = (TextView) findViewById(R.id.txt_counting_hour);
        mMinuteTxt = (TextView) findViewById(R.id.txt_counting_minute);
        mSecondTxt = (TextView) findViewById(R.id.txt_counting_second);
    }

    /**
     * Counter fields shared by startCounting, setTimeValue and the Handler. day is clamped back to
     * 0 whenever it drops below zero and is never raised, so it stays 0 and the hour label can
     * exceed 23.
     */
    private long day = 0, hour = 0, minute = 0, second = 0;

    public interface TimeOutCallback {
        /**
         * 开始计时活动结束
         */
        void timeOut();

        /**
         * 继续下一轮计算
         */
        void newCountDown();
    }

    private TimeOutCallback timeOutCallback;

    public void startCounting(long millis, TimeOutCallback timeOutCallback, boolean isBegin) {
        this.timeOutCallback = timeOutCallback;
        this.isBegin = isBegin;
        // For example, 7,384,500 ms gives hour 2, minute 123 − 120 = 3 and second 7384 − 7200 −
        // 180 = 4, shown as 02:03:04; the trailing 500 ms is dropped.
        hour = millis / 1000 / 60 / 60;
        minute = (millis / 1000 / 60 - day * 24 * 60 - hour * 60);
        second = (millis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);

        setTimeValue();
        // Clearing the pending tick before scheduling keeps repeated startCounting calls to a
        // single chain of ticks.
        handler.removeMessages(999);
        // Below one second nothing is scheduled, so the display reads 00:00:00 and no callback is
        // called.
        if (hour > 0 || minute > 0 || second > 0) {
            handler.sendEmptyMessageDelayed(999, 1000);
        }
    }

    /**
     * Clamps any negative field to zero and adds a leading zero to values under 10 before updating
     * the labels.
     */
    private void setTimeValue() {
        if (day < 0) {
            day = 0;
        }
        if (hour < 0) {
            hour = 0;
        }
        if (minute < 0) {
            minute = 0;
        }
        if (second < 0) {
            second = 0;
        }
        String dayStr = String.valueOf(day);
        String hourStr = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        String minutesStr = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        String secondStr = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);

        mHourTxt.setText(hourStr);
        mMinuteTxt.setText(minutesStr);
        mSecondTxt.setText(secondStr);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (999 == msg.what) {
                // Decrements with borrowing, from seconds into minutes and from minutes into
                // hours; at hour 0 a minute underflow leaves the hour negative, and the next block
                // resets the fields.
                second--;
                if (second < 0) {
                    minute--;
                    second = 59;
                }
                if (minute < 0) {
                    hour--;
                    if (hour >= 0) {
                        minute = 59;
                    }
                }
                if (hour < 0) {
                    day--;
                    hour = 23;
                    minute = 59;
                    second = 59;
                }
                if (day < 0) {
                    day = 0;
                }

                // At all zeros no new message is sent, so ticking stops even without a callback;
                // with one, it is told whether the start or the next round has come.
                if (0 == day && 0 == hour && 0 == minute && 0 == second) {
                    if (timeOutCallback != null) {
                        handler.removeMessages(999);
                        if (isBegin) {
                            timeOutCallback.timeOut();
                        } else {
                            timeOutCallback.newCountDown();
                        }
                    }
                } else {
                    setTimeValue();
                    handler.sendEmptyMessageDelayed(999, 1000);
                }
            }
        }
    };

    /**
     * The owner calls this when the view is torn down, so that no queued tick fires later.
     */
    public void onDestroy() {
        handler.removeMessages(999);
    }
}
