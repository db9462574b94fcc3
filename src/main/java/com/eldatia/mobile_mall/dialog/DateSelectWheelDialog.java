/*
 * Shows a bottom dialog for picking a start and an end date with year, month and day wheels, and
 * hands both to an OnDateSetListener as epoch milliseconds. Each date is kept on its tab twice:
 * the tag holds milliseconds and the text holds the yyyy-MM-dd form. The tab whose underline is
 * visible is the active one; tapping a tab shows its underline and moves the wheels to its date,
 * and every wheel change runs updateDays, which rebuilds the day range and writes the picked date
 * into the active tab. OK checks the range before calling the listener and closing.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.adapters.ArrayWheelAdapter;
import com.torsanix.ui.wheel.adapters.NumericWheelAdapter;
import com.torsanix.utils.ext.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateSelectWheelDialog extends Dialog implements View.OnClickListener {

    private AbstractWheel day;
    private AbstractWheel month;
    private AbstractWheel year;
    private TextView mTvCancel, mTvOk;
    private OnDateSetListener mCallBack;
    /**
     * -1 means no preset, so initData positions the wheels from the calendar instead; defMonth and
     * defDay count from 1, defYear is a full year.
     */
    private int defYear = -1, defMonth = -1, defDay = -1;
    private LinearLayout mLinearStartTime, mLinearEndTime;
    private TextView mTvStartTime, mTvEndTime;
    private View mVStartLine, mVEndLine;
    /**
     * The zero-padded fixed-width form makes text order match date order, which the OK check
     * relies on.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private MonthAdapter mMonthdapter;

    /**
     * Hides only the day wheel; updateDays still reads its current item, so tab dates keep a day
     * value.
     */
    public void setShowDay() {
        day.setVisibility(View.GONE);
    }

    public DateSelectWheelDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_date_choose);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lp);

        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mTvOk.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mLinearStartTime.setOnClickListener(this);
        mLinearEndTime.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void initData() {
        final Calendar calendar = Calendar.getInstance();
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };

        // End starts at now and start one day (86,400,000 ms) earlier; from here on calendar holds
        // yesterday, so the month, day range and positions below follow yesterday, not today.
        mTvEndTime.setTag(calendar.getTimeInMillis());
        mTvEndTime.setText(mFormat.format(calendar.getTime()));
        calendar.setTimeInMillis(calendar.getTimeInMillis() - 1000 * 3600 * 24);
        mTvStartTime.setTag(calendar.getTimeInMillis());
        mTvStartTime.setText(mFormat.format(calendar.getTime()));

        int curMonth = calendar.get(Calendar.MONTH);
        String months[] = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };
        // Months are labelled 1 to 12 but indexed 0 to 11 like Calendar.MONTH, which is why a
        // preset defMonth is reduced by one.
        mMonthdapter = new MonthAdapter(getContext(), months, curMonth);
        mMonthdapter.setItemResource(R.layout.item_arealist);
        mMonthdapter.setItemTextResource(R.id.tv_item_arealist);
        month.setViewAdapter(mMonthdapter);
        if (defMonth == -1) {
            month.setCurrentItem(curMonth);
        } else {
            month.setCurrentItem(defMonth - 1);
        }

        int curYear = calendar.get(Calendar.YEAR);
        // Year items run from 2016 to the current year, so a year's index is year minus 2016, with
        // 2016 at index 0.
        year.setViewAdapter(new DateNumericAdapter(getContext(), 2016, Calendar.getInstance().get(Calendar.YEAR), 0, "%d年"));

        // The day range is 1 to the length of yesterday's month, for example 1 to 30 for a 30-day
        // month.
        int curDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(getContext(), 1, curDay, calendar.get(Calendar.DAY_OF_MONTH) - 1, "%d日"));

        if (defYear == -1) {
            year.setCurrentItem(curYear - 2016);
        } else {
            year.setCurrentItem(defYear - 2016);
        }

        if (defDay == -1) {
            day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            day.setCurrentItem(defDay - 1);
        }

        // Listeners are added only after the wheels are positioned, so the initial positioning
        // does not run updateDays or overwrite the tab dates set above.
        month.addChangingListener(listener);
        year.addChangingListener(listener);
        day.addChangingListener(listener);

    }

    private void initView() {
        day = (AbstractWheel) findViewById(R.id.day);
        month = (AbstractWheel) findViewById(R.id.month);
        year = (AbstractWheel) findViewById(R.id.year);
        mTvCancel = (TextView) findViewById(R.id.tvcancel_dg_areachose);
        mTvOk = (TextView) findViewById(R.id.tvok_dg_areachose);
        mLinearStartTime = (LinearLayout) findViewById(R.id.linear_start_time);
        mLinearEndTime = (LinearLayout) findViewById(R.id.linear_end_time);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mVStartLine = findViewById(R.id.v_start_line);
        mVEndLine = findViewById(R.id.v_end_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvcancel_dg_areachose:
            dismiss();
            break;
        case R.id.tvok_dg_areachose:

            // Validation runs only when a listener is set; without one, OK just closes the dialog.
            if (mCallBack != null) {
                long start = (long) mTvStartTime.getTag();
                long end = (long) mTvEndTime.getTag();
                // Comparing text works as a date comparison because every field is zero-padded, so
                // month 09 sorts before month 10.
                if (mTvStartTime.getText().toString().compareTo(mTvEndTime.getText().toString()) > 0) {
                    ToastUtils.show(getContext(), "开始时间不能大于结束时间");
                    return;
                }
                // Tags set by updateDays carry the time of day at which it ran, so an end on today
                // passes and any later day fails.
                if (end > Calendar.getInstance().getTimeInMillis()) {
                    ToastUtils.show(getContext(), "结束时间不能大于当前时间");
                    return;
                }
                mCallBack.onDateSet((long) mTvStartTime.getTag(), (long) mTvEndTime.getTag());

            }
            dismiss();
            break;
        case R.id.linear_start_time:
            // The underline is switched before the wheels move, because each wheel change runs
            // updateDays, which writes into the tab whose underline is visible.
            mVEndLine.setVisibility(View.INVISIBLE);
            mVStartLine.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            // Wheel indexes come from the stored tag: year minus 2016, the 0-based month, and day
            // minus 1.
            calendar.setTimeInMillis((long) mTvStartTime.getTag());
            year.setCurrentItem(calendar.get(Calendar.YEAR) - 2016);
            month.setCurrentItem(calendar.get(Calendar.MONTH));
            day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            break;
        case R.id.linear_end_time:
            mVStartLine.setVisibility(View.INVISIBLE);
            mVEndLine.setVisibility(View.VISIBLE);
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis((long) mTvEndTime.getTag());
            year.setCurrentItem(calendar.get(Calendar.YEAR) - 2016);
            month.setCurrentItem(calendar.get(Calendar.MONTH));
            day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            break;
        default:
            break;
        }
    }

    /**
     * Writes to the start tab when its underline is visible and to the end tab otherwise, updating
     * tag and text together.
     */
    private void setTitleDate(Calendar calendar) {
        if (mVStartLine.getVisibility() == View.VISIBLE) {
            mTvStartTime.setTag(calendar.getTimeInMillis());
            mTvStartTime.setText(mFormat.format(calendar.getTime()));
        } else {
            mTvEndTime.setTag(calendar.getTimeInMillis());
            mTvEndTime.setText(mFormat.format(calendar.getTime()));
        }
    }

    /**
     * Rebuilds the day wheel for the picked year and month and clamps the kept day: with day 31
     * selected and a 30-day month picked, maxDay is 30 and curDay becomes 30; a 28-day February
     * gives 28. The result, with the current time of day, goes to the active tab.
     */
    void updateDays(AbstractWheel year, AbstractWheel month, AbstractWheel day) {
        Calendar calendar = Calendar.getInstance();
        // start from the 1st so a shorter target month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year.getCurrentItem() + 2016);
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int curDay = Math.min(maxDay, day.getCurrentItem() + 1);
        // The third argument is 0 here, since the calendar's day was set to 1 above.
        day.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDay, calendar.get(Calendar.DAY_OF_MONTH) - 1, "%d日"));
        day.setCurrentItem(curDay - 1, true);
        calendar.set(Calendar.DAY_OF_MONTH, curDay);
        setTitleDate(calendar);
    }

    /**
     * Numeric wheel adapter using the shared list item layout with 16-size sans-serif text;
     * currentValue keeps the constructor's current argument.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of current item value
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                int current, String labelText) {
            super(context, minValue, maxValue, labelText);
            this.setItemResource(R.layout.item_arealist);
            this.setItemTextResource(R.id.tv_item_arealist);
            currentValue = current;
            setTextSize(16);
        }

        @Override protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override public View getItem(int index, View cachedView,
                ViewGroup parent) {
            // Records the index most recently requested for drawing before delegating.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Month wheel adapter with the same text styling; its item layout and text id are set by
     * initData.
     */
    @SuppressWarnings("unchecked")
    private class MonthAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of current item value
        int currentValue;

        public MonthAdapter(Context context, String items[], int currentValue) {
            super(context, items);
            this.currentValue = currentValue;
            setTextSize(16);
        }

        @Override protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override public View getItem(int index, View cachedView,
                ViewGroup parent) {
            currentItem = index;

            return super.getItem(index, cachedView, parent);
        }
    }

    public interface OnDateSetListener {
        void onDateSet(long startTime, long endTime);
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnDataSetChangeListener(OnDateSetListener callback) {
        mCallBack = callback;
    }

}
