/*
 * Shows a day, hour, minute and second countdown for an activity that is either running or about
 * to start. startCounting splits a millisecond difference into the four fields, draws them, and
 * begins a chain of handler messages that ticks once per second. Each tick borrows across fields,
 * redraws, and schedules the next tick. At zero it stops and calls back timeOut or newCountDown
 * depending on the isBegin flag. onDestroy removes pending ticks, so the chain does not outlive
 * the screen.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.ColorStringBuilder;

public class CountingDownView extends LinearLayout {

    private TextView mHourTxt;
    private TextView mMinuteTxt;
    private TextView mSecondTxt;
    private TextView mDayTxt;
    private long day = 0;
    private long hour = 0;
    private long minute = 0;
    private long second = 0;
    /**
     * True while counting to the end of a running activity and false while counting to its start;
     * it picks the label and the callback at zero.
     */
    private boolean isBegin;
    /**
     * Created on the constructing thread's looper, so the ticks and view updates run on that
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
                    // Borrowing example: 1:00:00 becomes 0:59:59, since the second goes to 59 and
                    // lowers the minute to -1, which lowers the hour to 0 and resets the minute to
                    // 59.
                    second -= 1;
                    if (second < 0) {
                        minute -= 1;
                        second = 59;
                    }
                    if (minute < 0) {
                        hour -= 1;
                        // When the hour also goes negative the minute stays negative here, and the
                        // day borrow below resets hour, minute and second together; example: 1 day
                        // 0:00:00 becomes 0 days 23:59:59.
                        if (hour >= 0) {
                            minute = 59;
                        }
                    }
                    if (hour < 0) {
                        day -= 1;
                        hour = 23;
                        minute = 59;
                        second = 59;
                    }
                    if (day < 0) {
                        day = 0;
                    }
                    // When all fields reach zero with a callback set, no further tick is sent and
                    // the callback decides what follows; with no callback the chain simply ends.
                    if ((day == 0) && (0 == hour) && (minute == 0) && (second == 0)) {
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
                    break;
            }
        }
    };
    private TimeOutCallback timeOutCallback;

    public CountingDownView(Context context) {
        super(context);
        initLayout();
    }

    public CountingDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CountingDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public CountingDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }


    private void initLayout() {
        View view = View.inflate(getContext(), R.layout.view_counting_down, this);
        mHourTxt = (TextView) view.findViewById(R.id.txt_counting_hour);
        mMinuteTxt = (TextView) view.findViewById(R.id.txt_counting_minute);
        mSecondTxt = (TextView) view.findViewById(R.id.txt_counting_second);
        mDayTxt = view.findViewById(R.id.txt_counting_day);
    }

    /**
     * Only sets the finished text and zeros; a running tick chain is not stopped here.
     */
    public void setActivityOver() {
        mDayTxt.setText("活动已结束");
        mHourTxt.setText("00");
        mMinuteTxt.setText("00");
        mSecondTxt.setText("00");

    }

    public void startCounting(long diff, TimeOutCallback callback, boolean isBegin) {
        // Clears any pending tick so that restarting never leaves two chains counting at once.
        handler.removeMessages(999);
        this.timeOutCallback = callback;
        this.isBegin = isBegin;
        // Example: diff 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        day = diff / (24 * 60 * 60 * 1000);
        hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        minute = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
        second = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        setTimeValue();
        // Ticking starts only when hour, minute or second is non-zero; the day count is not
        // checked here.
        if (!(hour > 0 || minute > 0 || second > 0)) {
            return;
        }
        handler.sendEmptyMessageDelayed(999, 1000);
    }

    /**
     * Clamps negative fields to zero, pads hour, minute and second to two digits, and shows the
     * day count only when it is not zero.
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
        String day = String.valueOf(this.day);
        String hour = String.valueOf(this.hour);
        if (this.hour < 10) {
            hour = "0" + String.valueOf(this.hour);
        }
        String mimute = String.valueOf(this.minute);
        if (this.minute < 10) {
            mimute = "0" + String.valueOf(this.minute);
        }
        String second = String.valueOf(this.second);
        if (this.second < 10) {
            second = "0" + String.valueOf(this.second);
        }
        if (isBegin) {
            // A zero day count shows only the label; otherwise the day number is drawn in the
            // primary color between the label and the unit.
            if (day.equals("0")) {
                mDayTxt.setText("距结束");
            } else {
                ColorStringBuilder builder = new ColorStringBuilder();
                builder.append("距结束", getContext().getResources().getColor(R.color.c_333333));
                builder.append(day, getContext().getResources().getColor(R.color.colorPrimary));
                builder.append("天", getContext().getResources().getColor(R.color.c_333333));
                mDayTxt.setText(builder.toSpannable());
            }
        } else {
            if (day.equals("0")) {
                mDayTxt.setText("距开始");
            } else {
                ColorStringBuilder builder = new ColorStringBuilder();
                builder.append("距开始", getContext().getResources().getColor(R.color.c_333333));
                builder.append(day, getContext().getResources().getColor(R.color.colorPrimary));
                builder.append("天", getContext().getResources().getColor(R.color.c_333333));
                mDayTxt.setText(builder.toSpannable());
            }
        }
        mHourTxt.setText(hour);
        mMinuteTxt.setText(mimute);
        mSecondTxt.setText(second);
    }

    public void onDestroy() {
        handler.removeMessages(999);
    }

    public interface TimeOutCallback {
        void timeOut();

        void newCountDown();
    }
}
