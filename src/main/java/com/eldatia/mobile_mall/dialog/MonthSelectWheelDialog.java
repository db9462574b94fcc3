/*
 * Bottom-sheet dialog with year, month and day wheels that reports a chosen year and month through
 * OnDateSetListener when OK is tapped. The constructor flag picks one of two modes. Recharge mode
 * starts the year wheel at 2019 and puts a whole-year entry before the twelve months; the other
 * mode starts at 2016 with months only. initDialog runs its steps in order: initView finds the
 * wheels, initData fills and positions them, and initEvent wires the buttons. On confirmation,
 * updateDays turns the wheel indexes back into a Calendar.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.adapters.ArrayWheelAdapter;
import com.torsanix.ui.wheel.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog that allows users to select a year and month
 */
public class MonthSelectWheelDialog extends Dialog implements View.OnClickListener {

    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private TextView mTvCancel;
    private TextView mTvOk;
    private String[] months;
    private MonthAdapter mMonthdapter;
    /**
     * A value of -1 in these three fields means no preset, so initData places the wheels at the
     * date derived from the clock.
     */
    private int defYear = -1;
    private int defMonth = -1;
    private int defDay = -1;
    /**
     * callback
     */
    private OnDateSetListener mCallBack;
    private AbstractWheel day;
    private AbstractWheel month;
    private AbstractWheel year;
    private boolean isRecharge;

    public MonthSelectWheelDialog(Context context, boolean isRecharg) {
        super(context, R.style.CitySelectDialogStyle);
        isRecharge = isRecharg;
        initDialog();
    }


    /**
     * Hides the day wheel, leaving a year-and-month picker; call it only after construction,
     * because day is assigned in initView.
     */
    public void setShowDay() {
        day.setVisibility(View.GONE);
    }

    private void initDialog() {
        setContentView(R.layout.dialog_month_choose);
        //设置窗体宽高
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
    }

    private void initData() {
        final OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };
        Calendar calendar = Calendar.getInstance();
        // Steps back 24 hours, so the wheels start from yesterday. On the 1st of a month the month
        // wheel opens on the previous month, and on the first day of the year the year wheel opens
        // on the previous year.
        calendar.setTimeInMillis(calendar.getTimeInMillis() - 24 * 60 * 60 * 1000);
        //month
        int curMonth = calendar.get(Calendar.MONTH);
        // In recharge mode index 0 is the whole-year entry, which shifts every month one place:
        // March sits at index 3 rather than 2.
        if (isRecharge) months =  new String[]{"全年","1月",  "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
        else months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
        mMonthdapter = new MonthAdapter(getContext(), months, curMonth);
        mMonthdapter.setItemResource(R.layout.item_arealist);
        mMonthdapter.setItemTextResource(R.id.tv_item_arealist);
        month.setViewAdapter(mMonthdapter);

        if(isRecharge){
            // Calendar months are zero-based, so curMonth+1 lands on the same month in the shifted
            // recharge list, while the plain list uses curMonth directly. A preset defMonth is
            // taken as an index in recharge mode and as a 1-based month otherwise.
            if (defMonth == -1) { month.setCurrentItem(curMonth+1);
            } else { month.setCurrentItem(defMonth); }
        }else{
            if (defMonth == -1) {
                month.setCurrentItem(curMonth);
            } else { month.setCurrentItem(defMonth - 1); }
        }

        //year
        int curYear = calendar.get(Calendar.YEAR);
        // The wheel shows the adapter's minimum year at index 0, up to the current year. Every
        // year index is therefore the year minus 2019 (or 2016), as set just below and undone in
        // updateDays.
        if(isRecharge)
            year.setViewAdapter(new DateNumericAdapter(getContext(), 2019, curYear, 0,"%d年"));
        else
            year.setViewAdapter(new DateNumericAdapter(getContext(), 2016, curYear, 0,"%d年"));
        if (isRecharge) {
            if (defYear == -1) {
                year.setCurrentItem(curYear - (2019));
            } else {
                year.setCurrentItem(defYear - (2019));
            }
        } else {
            if (defYear == -1) {
                year.setCurrentItem(curYear - (2016));
            } else {
                year.setCurrentItem(defYear - (2016));
            }
        }

        //day
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Day values run from 1 to the length of yesterday's month, so day d sits at index d − 1.
        // Setting the index to yesterday's day number therefore selects the next day number.
        day.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDay, curDay - 1,"%d日"));
        if (defDay == -1) {
            day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            day.setCurrentItem(defDay);
        }

        //add listener
        month.addChangingListener(listener);
        year.addChangingListener(listener);
        day.addChangingListener(listener);
    }

    private void initView() {
        day = (AbstractWheel) findViewById(R.id.day);
        month = (AbstractWheel) findViewById(R.id.month);
        year = (AbstractWheel) findViewById(R.id.year);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                if (mCallBack != null) {
                    if(isRecharge){
                        Calendar calendar = updateDays(year, month, day);
                        // Recharge mode reports -1 for the whole-year entry and otherwise the
                        // zero-based Calendar month, so choosing "3月" gives 2. The other mode adds
                        // one, so the same choice gives 3.
                        if(month.getCurrentItem()==0){
                            mCallBack.onDateSet(calendar.get(Calendar.YEAR),-1);
                        }else{
                            mCallBack.onDateSet(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH));
                        }
                    }else{
                        Calendar calendar = updateDays(year, month, day);
                        mCallBack.onDateSet(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1);
                    }
                }
                // The dialog closes after OK whether or not a listener is set.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Starts from now, sets the day to the 1st and takes year and month from the wheels; the day
     * wheel is not read. In recharge mode index 0 ("全年") maps to January.
     */
    Calendar updateDays(AbstractWheel year, AbstractWheel month, AbstractWheel day) {
        Calendar calendar = Calendar.getInstance();
        // The day is pinned to the 1st before the month is changed, so a lenient Calendar sitting
        // on the 31st does not roll over when set to a shorter month; otherwise the 31st set to
        // February would land in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if(isRecharge){
            if((month.getCurrentItem() - 1) < 0){
                calendar.set(Calendar.MONTH, 0);
            }else{
                calendar.set(Calendar.MONTH, month.getCurrentItem() - 1);
            }
            calendar.set(Calendar.YEAR, year.getCurrentItem() + (2019));

        }else {
            calendar.set(Calendar.MONTH, month.getCurrentItem());
            calendar.set(Calendar.YEAR, year.getCurrentItem() + (2016));
        }
        return calendar;
    }

    public void setOnDataSetChangeListener(OnDateSetListener callBack) {
        mCallBack = callBack;
    }

    /**
     * Implementers must provide both methods, but onClick invokes only the int overload.
     */
    public interface OnDateSetListener {
        void onDateSet(String time, long lngTime);

        void onDateSet(int year, int month);
    }

    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
            super(context, minValue, maxValue,format);
            setItemResource(R.layout.item_arealist);
            setItemTextResource(R.id.tv_item_arealist);
            currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Text wheel for the month names, with 16-size sans-serif text like DateNumericAdapter; its
     * item layout is set by initData, and currentValue holds the month index taken from the clock.
     */
    private class MonthAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        public MonthAdapter(Context context, String[] dataItems, int current) {
            super(context, dataItems);
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

    }
}
