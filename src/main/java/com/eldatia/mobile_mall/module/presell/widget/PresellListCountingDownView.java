/*
 * Shows a day/hour/minute/second countdown with a "to start" or "to end" tip and calls back when
 * it reaches zero. startCounting splits a millisecond value into the four unit fields,
 * setTimeValue renders them, and a Handler ticks once per second with message 999, decrementing
 * the fields with borrowing until all reach zero. The unit fields and isBegin are shared between
 * the ticks and the renderer. The owner must call onDestroy to cancel pending ticks, and
 * setActivityOver to show the ended state.
 */
package com.eldatia.mobile_mall.module.presell.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;

public class PresellListCountingDownView extends LinearLayout{
    /**
     * These four fields hold the remaining time split into units; ticks change them in place, and
     * setTimeValue clamps any negative value to zero before display.
     */
    private long day = 0; // 剩余天数
    private long hour = 0;// 剩余小时数
    private long minute = 0;// 剩余分钟数
    private long second = 0;// 剩余秒数
    private TextView mHourTxt;
    private TextView mMinuteTxt;
    private TextView mSecondTxt;
    private TextView mDayTxt;
    private TextView mTipTxt;
    private TimeOutCallback timeOutCallback;
    /**
     * Chooses the tip text: true shows the "to end" label and false shows the "to start" label, on
     * every render.
     */
    private boolean isBegin;

    public interface TimeOutCallback{
        void timeOut();
    }


    public PresellListCountingDownView(Context context) {
        super(context);
        initLayout();
    }

    public PresellListCountingDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public PresellListCountingDownView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public PresellListCountingDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Every constructor calls this, so the five text views are bound before startCounting or
     * setActivityOver can run.
     */
    private void initLayout() {

        inflate(getContext(), R.layout.view_counting_down_list, this);
        mHourTxt = (TextView) findViewById(R.id.txt_counting_hour);
        mMinuteTxt = (TextView) findViewById(R.id.txt_counting_minute);
        mSecondTxt = (TextView) findViewById(R.id.txt_counting_second);
        mDayTxt = (TextView) findViewById(R.id.txt_counting_day);
        mTipTxt = (TextView) findViewById(R.id.txt_tip);
    }

    /**
     * 开始倒计时
     *
     * @param time 剩余毫秒数
     * @param isBegin 是否开始，true：开始，false：未开始
     */
    public void startCounting(long time, TimeOutCallback callback,final boolean isBegin) {
        timeOutCallback = callback;
        this.isBegin = isBegin;
        // Example: time 90061000 gives day 1 (86400000 ms), then 3661000 ms are left, which gives
        // hour 1, then minute 1, then second 1.
        day = time / (24 * 60 * 60 * 1000);
        hour = (time - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        minute = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
        second = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 -
                minute * 60 * 1000) / 1000;

        setTimeValue();
        // The first tick is queued only when hour, minute or second is non-zero. Any tick already
        // queued from an earlier call is dropped first.
        handler.removeMessages(999);
        if (hour>0||minute>0||second>0){
            handler.sendEmptyMessageDelayed(999, 1000);
        }
    }

    /**
     * 活动结束后需要被调用
     */
    public void setActivityOver() {
        // Only the texts change; the tick loop is left as it is.
        mTipTxt.setText("活动已结束");
        mDayTxt.setText("00");
        mHourTxt.setText("00");
        mMinuteTxt.setText("00");
        mSecondTxt.setText("00");
    }


    /**
     * 避免错误，将数字转为字符串
     */
    private void setTimeValue() {
        // Negative values, for example from a past time passed to startCounting, are shown as 00.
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
        String strDay = String.valueOf(day);
        // Values below 10 get a leading zero, so 7 shows as "07"; larger values such as 123 days
        // are shown in full.
        if (day < 10) {
            strDay = "0" + String.valueOf(day);
        }

        String strHour = String.valueOf(hour);
        if (hour < 10) {
            strHour = "0" + String.valueOf(hour);
        }
        String strMin = String.valueOf(minute);
        if (minute < 10) {
            strMin = "0" + String.valueOf(minute);
        }
        String strSec = String.valueOf(second);
        if (second < 10) {
            strSec = "0" + String.valueOf(second);
        }
        mDayTxt.setText(String.valueOf(strDay));
        if (isBegin){
            mTipTxt.setText("距结束");
        }else{
            mTipTxt.setText("距开始");
        }
        mHourTxt.setText(strHour);
        mMinuteTxt.setText(strMin);
        mSecondTxt.setText(strSec);
    }


    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * constructed the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (999 == msg.what) {
                // Borrowing example: 1:00:00 becomes second -1, so minute -1 and second 59; minute
                // is then below zero, so hour 0 and minute 59, giving 0:59:59.
                second--;
                if (second < 0) {
                    minute--;
                    second = 59;
                }
                if (minute < 0) {
                    hour--;
                    // Minute is reset only while hour stays non-negative; otherwise the hour block
                    // below resets hour, minute and second together.
                    if (hour >= 0) {
                        minute = 59;
                    }
                }
                // Example: day 1 at 0:00:00 becomes day 0 at 23:59:59.
                if (hour < 0) {
                    day--;
                    hour = 23;
                    minute = 59;
                    second = 59;
                }
                if (day < 0) {
                    day = 0;
                }

                // At zero the last rendered value (for example 00:00:01) stays on screen. With a
                // callback, pending ticks are removed and timeOut runs; without one, no next tick
                // is queued, so the loop stops either way.
                if (day == 0 && 0 == hour && minute == 0 && second == 0) {
                    if(timeOutCallback!=null){
                        handler.removeMessages(999);
                        timeOutCallback.timeOut();
                    }
                } else {
                    setTimeValue();
                    handler.sendEmptyMessageDelayed(999, 1000);
                }
            }
        }
    };

    /**
     * 释放handler
     */
    public void onDestroy() {
        // Must run when the view is torn down, because each tick queues the next one for as long
        // as time remains.
        handler.removeMessages(999);
    }
}
