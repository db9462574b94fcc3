/*
 * Filter screen for an order list, started for a result with the current selections. The user
 * picks one activity type from a three-column grid and a time range, either from a preset list or
 * as a custom range in that list's footer. The two adapters' click handlers, the footer icon and
 * the date dialog all write the shared fields searchSaleType, startTime and endTime. The "确定"
 * button then returns those fields with both selected positions. A time position of -1 stands for
 * a custom range.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemNewDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.DateSelectWheelDialog;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenOrderListActivity extends BasicActivity {
    /**
     * Activity choices; the selected bean is returned as searchSaleType, and the first entry has
     * an empty key and means all activities.
     */
    private List<KeyValueBean> activitylist = new ArrayList<KeyValueBean>() {{
        add(new KeyValueBean("", "全部活动"));
        add(new KeyValueBean("26_2", "返现活动"));
        add(new KeyValueBean("27_2", "满减活动"));
        add(new KeyValueBean("24_2", "拼团活动"));
        add(new KeyValueBean("25_2", "秒杀活动"));
        add(new KeyValueBean("28_2", "折扣活动 "));
    }};
    /**
     * Keys are passed to TimeUtils.getAgoTimeYMD; the "all" entry at position 0 is never
     * converted, because tapping position 0 skips the date calculation.
     */
    private List<KeyValueBean> timelist = new ArrayList<KeyValueBean>() {{
        add(new KeyValueBean("all", "全部时间"));
        add(new KeyValueBean("week", "最近七天"));
        add(new KeyValueBean("month", "最近三十天"));
        add(new KeyValueBean("half_year", "最近半年"));
        add(new KeyValueBean("year", "最近一年"));
    }};
    @BindView(R.id.forgetZhifu)
    TextView forgetZhifu;
    @BindView(R.id.recyclerView_activity)
    RecyclerView recyclerViewActivity;
    @BindView(R.id.recyclerView_time)
    RecyclerView recyclerViewTime;
    private TimeAdapter timeAdapter;
    private OrderActivityAdapter orderActivityAdapter;
    private LinearLayout footview;
    private ImageView ivCustomerSelect;
    private TextView tvCustomtime;
    DividerGridItemNewDecoration mDividerGrid;
    /**
     * Read from the intent in bindData and applied to the adapters in setListener; timePosition -1
     * means a custom range.
     */
    private int activityPosition;
    private int timePosition;
    /**
     * Stays null until an activity is tapped on this screen; a preselected activityPosition does
     * not fill it.
     */
    private KeyValueBean searchSaleType;
    /**
     * Both dates stay empty until a time is chosen on this screen; the incoming positions do not
     * fill them.
     */
    private String endTime = "";
    private String startTime = "";
    private DateSelectWheelDialog dialog;

    /**
     * customTime is shown in the footer only when timePosition is -1.
     */
    public static void startMeForResult(Activity context, int requestCode, int activityPosition, int timePosition, String customTime) {
        Intent intent = new Intent(context, ScreenOrderListActivity.class);
        intent.putExtra("activityPosition", activityPosition);
        intent.putExtra("timePosition", timePosition);
        intent.putExtra("customTime", customTime);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_screen_order);
        // Binding has to follow setContentView so the annotated views can be found.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("筛选");
        forgetZhifu.setText("确定");
        forgetZhifu.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData() {
        // A missing extra defaults to 0, which selects the first entry in each list.
        activityPosition = getIntent().getIntExtra("activityPosition", 0);
        timePosition = getIntent().getIntExtra("timePosition", 0);
    }

    /**
     * Builds both adapters, attaches the custom-time footer, and restores the positions read in
     * bindData.
     */
    @Override
    public void setListener() {
        recyclerViewTime.setLayoutManager(new LinearLayoutManager(this));
        timeAdapter = new TimeAdapter(timelist);
        // Inflated with no parent; it is the custom-range row appended under the preset times.
        footview = (LinearLayout) View.inflate(this, R.layout.item_export_order_custom_time, null);
        timeAdapter.setFooterView(footview);
        recyclerViewTime.setAdapter(timeAdapter);
        //footview
        ivCustomerSelect = (ImageView) footview.findViewById(R.id.iv_customer_select);
        tvCustomtime = (TextView) footview.findViewById(R.id.tv_custom_time);
        recyclerViewActivity.setLayoutManager(new GridLayoutManager(this, 3));
        orderActivityAdapter = new OrderActivityAdapter(activitylist);
        mDividerGrid = new DividerGridItemNewDecoration();
        // Grid spacing of 26dp and 20dp, converted to pixels.
        mDividerGrid.setDivider(UIHelper.dip2px(26), UIHelper.dip2px(20));
        recyclerViewActivity.addItemDecoration(mDividerGrid);
        recyclerViewActivity.setAdapter(orderActivityAdapter);
        footview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimedialog();
            }
        });

        timeAdapter.setPosition(timePosition);
        orderActivityAdapter.setPosition(activityPosition);

        if (timePosition == -1) {
            ivCustomerSelect.setImageResource(R.drawable.export_order_custom_select);
            tvCustomtime.setText(getIntent().getStringExtra("customTime"));
        } else {
            tvCustomtime.setText("");
            ivCustomerSelect.setImageResource(R.drawable.export_order_custom_disselect);
        }
        ivCustomerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the icon while a custom range is active cancels it. The range falls back
                // to the last thirty days ("month"), and position 2, the "最近三十天" row, is selected.
                // Otherwise the icon opens the date dialog.
                if (timeAdapter.getPosition() == -1) {
                    tvCustomtime.setText("");
                    startTime = TimeUtils.getAgoTimeYMD("month");
                    endTime = TimeUtils.getCurrentTimeYMD();
                    ivCustomerSelect.setImageResource(R.drawable.export_order_custom_disselect);
                    timeAdapter.setPosition(2);
                } else {
                    showTimedialog();
                }

            }
        });
    }

    @OnClick({R.id.forgetZhifu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forgetZhifu:
                Intent intent = new Intent();
                intent.putExtra("searchSaleType", searchSaleType);
                intent.putExtra("searchStartCreateDate", startTime);
                intent.putExtra("searchEndCreateDate", endTime);
                intent.putExtra("activityPosition", orderActivityAdapter.getPosition());
                intent.putExtra("timePosition", timeAdapter.getPosition());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Single-choice list keyed by mPosition; -1 matches no row, so no check mark is shown.
     */
    class TimeAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {


        private String selectTime;
        private int mPosition = 0;

        public TimeAdapter(List<KeyValueBean> data) {
            super(R.layout.item_export_order_select_time, data);
        }

        public void setPosition(int position) {
            mPosition = position;
            notifyDataSetChanged();
        }

        public int getPosition() {
            return mPosition;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final KeyValueBean item) {
            TextView view = helper.getView(R.id.tv_time);
            RelativeLayout itemLayout = helper.getView(R.id.rv_item);
            view.setText(item.getValue());

            // Shows or hides the check mark depending on whether this row is the selected one.
            if (mPosition == helper.getAdapterPosition()) {
                helper.setGone(R.id.iv_select, true);
            } else {
                helper.setGone(R.id.iv_select, false);
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 ("all") leaves startTime and endTime at whatever they held
                    // before. Tapping "最近七天" sets startTime to getAgoTimeYMD("week") and endTime
                    // to today.
                    if (helper.getAdapterPosition() != 0) {
                        selectTime = item.getKey();
                        startTime = TimeUtils.getAgoTimeYMD(selectTime);
                        endTime = TimeUtils.getCurrentTimeYMD();
                    }
                    // Choosing any preset clears the custom-range footer.
                    tvCustomtime.setText("");
                    ivCustomerSelect.setImageResource(R.drawable.export_order_custom_disselect);
                    setPosition(helper.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Single-choice grid: the selected item gets white text on the red shape, and the others get
     * grey text on the light shape.
     */
    class OrderActivityAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {


        private int mPosition = 0;

        public OrderActivityAdapter(List<KeyValueBean> data) {
            super(R.layout.item_export_order_activity, data);
        }

        public void setPosition(int position) {
            mPosition = position;
            notifyDataSetChanged();
        }

        public int getPosition() {
            return mPosition;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final KeyValueBean item) {
            TextView view = helper.getView(R.id.tv_text);
            RelativeLayout itemLayout = helper.getView(R.id.rv_item);
            view.setText(item.getValue());

            if (mPosition == helper.getAdapterPosition()) {
                view.setTextColor(Color.parseColor("#ffffff"));
                itemLayout.setBackground(getResources().getDrawable(R.drawable.shape_coner3_solid_de3428));
            } else {
                view.setTextColor(Color.parseColor("#666666"));
                itemLayout.setBackground(getResources().getDrawable(R.drawable.shape_coner3_solid_eeeee));
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Keeps the whole bean; its key is the activity filter returned on confirm.
                    searchSaleType = item;
                    setPosition(helper.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Reuses one dialog but replaces its listener on each call. A chosen range selects -1, stores
     * both dates as YMD strings and shows "start - end" in the footer.
     */
    private void showTimedialog() {
        if (dialog == null) {
            dialog = new DateSelectWheelDialog(ScreenOrderListActivity.this);
        }
        dialog.setOnDataSetChangeListener(new DateSelectWheelDialog.OnDateSetListener() {
            @Override
            public void onDateSet(long startTimeInMillis, long endTimeInMillis) {
                timeAdapter.setPosition(-1);
                startTime = TimeUtils.millisecondsToStringYMD(startTimeInMillis);
                endTime = TimeUtils.millisecondsToStringYMD(endTimeInMillis);
                tvCustomtime.setText(startTime + " - " + endTime);
                ivCustomerSelect.setImageResource(R.drawable.export_order_custom_select);
            }
        });
        dialog.show();

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
