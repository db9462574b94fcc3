/*
 * Bottom sheet with two linked wheels: one lists dates from DrawTimeInfo entries and the other
 * lists the selected date's hour slots. The dates come from the constructor or, when that list is
 * empty, from a network request whose result arrives over EventBus under the tag "get_date". In
 * either case bindData attaches the adapters and listeners and applies the default selection.
 * Confirming passes the chosen date, the hour slot and both indices to onDataChangeListener. The
 * constructor registers with EventBus, so callers must call onDestroy to unregister.
 */
package com.eldatia.mobile_mall.module.o2o.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.ui.loadingindicatorview.AVLoadingIndicatorView;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.OnWheelScrollListener;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZtDateSelectDialog extends Dialog {

    private DateAdapter mDateAdapter;
    private TimeAdapter mTimeAdapter;
    private AbstractWheel mMonthWheel;
    private AbstractWheel mTimeWheel;
    private AVLoadingIndicatorView mLoadingView;
    private boolean isMonthScrolling = false;
    /**
     * Read by DateAdapter on every call, so replacing it in onGetDateInfo changes what the date
     * wheel shows.
     */
    List<DrawTimeBean.DrawTimeInfo> mDrawTimeList = new ArrayList<DrawTimeBean.DrawTimeInfo>();
    private onDataChangeListener mCallBack;
    /**
     * A defMonth of -1 means no saved selection; otherwise both are wheel positions, as reported
     * by onDateSet.
     */
    private int defTime, defMonth;

    /**
     * Takes defTime before defMonth, while setDefaultSelection and onDateSet put the month first;
     * the list reference is stored as given.
     */
    public ZtDateSelectDialog(Context context,int defTime,int defMonth, List<DrawTimeBean.DrawTimeInfo> datas,onDataChangeListener callBack) {
        super(context, R.style.CitySelectDialogStyle);
        this.mCallBack = callBack;
        this.defTime = defTime;
        this.defMonth = defMonth;
        this.mDrawTimeList = datas;
        initDialog();
    }

    /**
     * Rebinds the wheels at once, so month must index into the loaded date list.
     */
    public void setDefaultSelection(int month,int time){
        this.defTime = time;
        this.defMonth = month;
        bindData();
    }

    private void initDialog() {
        // Paired with onDestroy; dismissing the dialog does not unregister.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dialog_zjdate_choose);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = UIHelper.getDisplayWidth();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        mLoadingView = (AVLoadingIndicatorView) findViewById(R.id.img_loading);
        mTimeWheel = (WheelVerticalView) findViewById(R.id.wheel_area);
        mMonthWheel = (WheelVerticalView) findViewById(R.id.wheel_province);

        findViewById(R.id.tvok_dg_areachose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the hour slot from the date at the month wheel's position; any
                    // failure, such as an empty list or a null callback, is caught and printed,
                    // and the dialog closes regardless.
                    mCallBack.onDateSet(mDrawTimeList.get(mMonthWheel.getCurrentItem()),mDrawTimeList.get(mMonthWheel.getCurrentItem()).getHourList().get(mTimeWheel.getCurrentItem()),mMonthWheel.getCurrentItem(),mTimeWheel.getCurrentItem());
                }catch (Exception e){
                    e.printStackTrace();
                }

                dismiss();
            }
        });
        findViewById(R.id.tvcancel_dg_areachose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs last because it may call bindData, which needs the wheels and loading view found
        // above.
        getDateList();
    }

    /**
     * Each call builds a new TimeAdapter over the given hour list; index selects the starting
     * slot.
     */
    private void updateTime(AbstractWheel wheel, List<DrawTimeBean.DrawTime> list, int index) {
        mTimeAdapter = new TimeAdapter(getContext(), list);
        mTimeAdapter.setItemResource(R.layout.item_arealist);
        mTimeAdapter.setItemTextResource(R.id.tv_item_arealist);
        wheel.setViewAdapter(mTimeAdapter);
        wheel.setCurrentItem(index);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private void bindData() {
        mLoadingView.setVisibility(View.GONE);
        // 设置日期
        mDateAdapter = new DateAdapter(getContext());
        mDateAdapter.setItemResource(R.layout.item_arealist);
        mDateAdapter.setItemTextResource(R.id.tv_item_arealist);
        mMonthWheel.setViewAdapter(mDateAdapter);
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Rebuilding is skipped during a drag or fling; changes made outside a scroll
                // rebuild the hour wheel at once, starting at slot 0.
                if (!isMonthScrolling) {
                    updateTime(mTimeWheel, mDrawTimeList.get(mMonthWheel.getCurrentItem()).getHourList(), 0);
                }
            }
        });
        mMonthWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
                isMonthScrolling = true;
            }

            public void onScrollingFinished(AbstractWheel wheel) {
                isMonthScrolling = false;
                // Once scrolling settles, the hour wheel is rebuilt for the final date 100 ms
                // later, again at slot 0.
                mMonthWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTime(mTimeWheel, mDrawTimeList.get(mMonthWheel.getCurrentItem()).getHourList(), 0);
                    }
                },100);
            }
        });

        // A saved selection restores both wheels. Otherwise, if there are any dates, the hours of
        // the wheel's current date are shown, starting at the first slot.
        if(defMonth!=-1){
            // updateTime follows setCurrentItem, so the hour wheel ends at defTime even if the
            // date change already rebuilt it at slot 0; e.g. defMonth 2 and defTime 1 show the
            // third date at its second slot.
            mMonthWheel.setCurrentItem(defMonth);
            updateTime(mTimeWheel, mDrawTimeList.get(defMonth).getHourList(), defTime);
        }else if(!mDrawTimeList.isEmpty()){
            updateTime(mTimeWheel, mDrawTimeList.get(mMonthWheel.getCurrentItem()).getHourList(), 0);
        }
    }

    /**
     * 获取日期数据
     */
    private void getDateList() {
        mLoadingView.setVisibility(View.VISIBLE);
        // An empty list sends the request and leaves the loading indicator showing until a
        // subscriber below reacts.
        if (mDrawTimeList.size() == 0) {
            HashMap<String, String> params = new HashMap<String, String>();
            RestUtils.post(getContext(), "https://api.mall.example/apis/v1/location/getRegionList", params,
                    new HttpResponseHandler(DrawTimeBean.class, "get_date", getContext()));
        } else {
            // 绑定数据
            bindData();
        }
    }

    @Subscriber(tag = "get_date")
    public void onGetDateInfo(DrawTimeBean response) {
        // Only a non-null drawTimes list replaces the data and binds; otherwise the loading
        // indicator stays visible.
        if (response.getData().getDrawTimes() != null) {
            mDrawTimeList = response.getData().getDrawTimes();
            // 绑定数据
            bindData();
        }
    }

    @Subscriber(tag = "get_date")
    public void onGetCityInfoError(ErrorEntity errorEntity) {
        if (errorEntity != null) {
            ToastUtils.show(getContext(),"网络请求失败，请重试");
            dismiss();
        }
    }

    /**
     * 日期的适配器
     */
    private class DateAdapter extends AbstractWheelTextAdapter {
        protected DateAdapter(Context context) {
            super(context);
            setTextTypeface(Typeface.SANS_SERIF);
            setTextSize(UIHelper.px2sp(32));
        }

        @Override
        public int getItemsCount() {
            return mDrawTimeList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mDrawTimeList.get(index).getDate();
        }
    }

    /**
     * 时间段的适配器
     */
    private class TimeAdapter extends AbstractWheelTextAdapter {

        /**
         * Holds the list it was built with, unlike DateAdapter, which reads mDrawTimeList on each
         * call.
         */
        private List<DrawTimeBean.DrawTime> timeDatas;

        protected TimeAdapter(Context context, List<DrawTimeBean.DrawTime> citydata) {
            super(context);
            setTextTypeface(Typeface.SANS_SERIF);
            setTextSize(UIHelper.px2sp(32));
            this.timeDatas = citydata;
        }

        @Override
        public int getItemsCount() {
            return timeDatas.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return timeDatas.get(index).getHour();
        }
    }

    /**
     * 日期改变回调
     */
    public interface onDataChangeListener {
        /**
         * The two indices come in month-then-hour order, matching setDefaultSelection's
         * parameters.
         */
        void onDateSet(DrawTimeBean.DrawTimeInfo day, DrawTimeBean.DrawTime time,int defMonth,int defTime);
    }
}
