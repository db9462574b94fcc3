/*
 * Shows a shop's sales: a header with total earnings and order count plus the chosen month's
 * figures, above a paged list of that month's orders. The selected year and month (mYear, mMonth)
 * are shared by the initial load, pull-to-refresh, load-more, the month picker and the network
 * retry, so every request asks for the same month. The presenter calls back into the view methods
 * here, and its public mCurrentPage is read and written on both sides: refresh resets it to 1, and
 * each successful load-more advances it. Order data is flattened by handleList before it reaches
 * the adapter.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicV2Activity;
import com.eldatia.mobile_mall.dialog.MonthSelectWheelDialog;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopOrderV2Adapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudShopSellV2Presenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopSellView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;
import com.torsanix.model.cloud_shop_entity.CloudShopSellBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen for one shop's sales, opened through stareMe with the shop and user ids.
 */
public class CloudShopSellV2Activity extends BasicV2Activity implements ICloudShopSellView {

    private TextView mTvTotalPrice;
    private TextView mTvTotalOrder;
    private TextView mTvCheckTime;
    private CloudShopOrderV2Adapter mAdapter;
    /**
     * Backing list owned by the adapter; onEmptyData clears it in place so the adapter keeps the
     * same reference.
     */
    private List<CloudShopOrderBean.ListBean> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private CloudShopSellV2Presenter mPresenter;
    /**
     * Header row inflated once and given to the adapter, so the summary scrolls with the orders.
     */
    private LinearLayout mHeadView;
    private TextView mTvMonthOrder, mTvMonthEarning;

    /**
     * Created on the first tap of the month text and then reused, so its listener is attached only
     * once.
     */
    private MonthSelectWheelDialog mMonthSelectWheelDialog;
    private List<String> dataLists = new ArrayList<>();
    /**
     * Year and a 1-based month (1 to 12), sent to the presenter as decimal strings.
     */
    int mYear, mMonth;
    private String shopId;
    private String userId;

    /**
     * The extra keys "shopId" and "userId" must match those read in getDataFromIntent.
     */
    public static void stareMe(Context context, String shopId, String userId) {
        Intent intent = new Intent(context, CloudShopSellV2Activity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_cloud_shop_sell_v2);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        shopId = intent.getStringExtra("shopId");
        userId = intent.getStringExtra("userId");
    }

    @Override
    public void initView() {
        // Inflated with no parent because the adapter attaches it as a header view.
        mHeadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_cloud_shop_v2, null);
        mRefreshLayout = findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvTotalPrice = (TextView) mHeadView.findViewById(R.id.tv_total_price);
        mTvTotalOrder = (TextView) mHeadView.findViewById(R.id.tv_today);
        mTvCheckTime = (TextView) mHeadView.findViewById(R.id.tv_check_time);
        mTvMonthOrder = mHeadView.findViewById(R.id.tv_month_order);
        mTvMonthEarning = mHeadView.findViewById(R.id.tv_month_money);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(1)));
    }

    @Override
    public void bindData() {
        setTitle("销售情况");
        // The adapter must exist before setListener, which registers the load-more listener on it.
        mAdapter = new CloudShopOrderV2Adapter(mData);
        mAdapter.addHeaderView(mHeadView);
        // Keeps the summary header visible when the order list is empty.
        mAdapter.setHeaderAndEmpty(true);
        showEmptyView(false);
        mRecyclerView.setAdapter(mAdapter);
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. The label has no zero padding,
        // so March shows as year-3.
        mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mTvCheckTime.setText(mYear + "-" + mMonth);
        // Fetches the overall totals once. Refresh, the month picker and the retry only reload the
        // month data.
        mPresenter.getSaleInfo(shopId, userId, true);
        mPresenter.getFirstEarningsInfo(mYear + "", mMonth + "", shopId, userId, true);
    }

    @Override
    public void setListener() {
        mTvCheckTime.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 is set before the request so that showMonthEarning updates the header and
                // viewRefreshSuccess treats the result as a first page.
                mPresenter.mCurrentPage = 1;
                mPresenter.getFirstEarningsInfo(mYear + "", mMonth + "", shopId, userId, true);
            }


        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the page number kept in the presenter, which viewLoadMoreSuccess advances
                // after each page arrives.
                mPresenter.getMoreEarningsInfo(mYear + "", mMonth + "", shopId, userId);
            }
        }, mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_check_time) {
            if (null == mMonthSelectWheelDialog) {
                mMonthSelectWheelDialog = new MonthSelectWheelDialog(this, false);
                mMonthSelectWheelDialog.setOnDataSetChangeListener(new MonthSelectWheelDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(String y, long t) {
                        System.out.println("wwx=" + y);
                    }

                    @Override
                    public void onDateSet(int y, int m) {
                        mYear = y;
                        mMonth = m;
                        mTvCheckTime.setText(y + "-" + m);
                        mPresenter.getFirstEarningsInfo(mYear + "", mMonth + "", shopId, userId, true);

                    }
                });

            }
            mMonthSelectWheelDialog.show();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and returned on later calls, so the activity and its callbacks
        // share one presenter.
        if (mPresenter == null) {
            mPresenter = new CloudShopSellV2Presenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onGetCountSale(CloudShopSellBean data, boolean isFirstPage) {
        try {
            // The start value 6 is the length of the label before the newline, so the label gets
            // the small style and the newline and amount get the bold style. Any parse or format
            // failure is caught and leaves the previous text in place.
            setNumText("总收益（元）\n" + String.format("%.2f", Double.valueOf(data.getTotalEarning())), 6, mTvTotalPrice, R.style.tv_style_bold_24sp);
            // Here the label is 7 characters long, so 7 splits it from the count.
            setNumText("总订单数（笔）\n" + data.getTotalOrders(), 7, mTvTotalOrder, R.style.tv_style_bold_24sp);

        } catch (Exception e) {

        }

    }

    @Override
    public void onEmptyData() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMonthEarning(CloudShopOrderBean data) {
        // A null result clears both month figures.
        if (data == null) {
            mTvMonthEarning.setText("");
            mTvMonthOrder.setText("");
        } else {
            // Only page 1 updates the month figures, so later load-more pages leave them
            // unchanged.
            if (mPresenter.mCurrentPage == 1) {
                mTvMonthEarning.setText(String.format(Locale.CHINESE, "%.2f", Double.valueOf(data.getMonthEarning())));
                mTvMonthOrder.setText(data.getMonthOrders() + "");
            }
        }
    }

    /**
     * Splits one string into two styled ranges: characters 0 to start-1 get the small grey label
     * style, and start to the end get startStyle.
     */
    private void setNumText(String num, int start, TextView textView, int startStyle) {

        SpannableString spanText = new SpannableString(num);
        spanText.setSpan(new TextAppearanceSpan(this, R.style.tv_style_14sp_fddddd),
                0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(this, startStyle),
                start, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstEarningsInfo(mYear + "", mMonth + "", shopId, userId, true);
    }

    // Flattens each order into a head row, one row per product and a footer row
    private List<CloudShopOrderBean.ListBean> handleList(List<CloudShopOrderBean.ListBean> list) {
        // Null or empty input is returned as is, with no extra rows added.
        if (list == null || list.size() == 0) {
            return list;
        }
        List<CloudShopOrderBean.ListBean> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CloudShopOrderBean.ListBean head = list.get(i);
            // The original order object becomes the head row and is changed in place.
            head.setType(0);
            temp.add(head);
            // For an order with 2 products this adds the head (type 0), two clones (type 1) with
            // orderPosition 0 and 1, and a footer (type 2), giving 4 rows. With 0 products the
            // footer is cloned from the head.
            int size = head.getProductList().size();
            CloudShopOrderBean.ListBean item = head;
            for (int i1 = 0; i1 < size; i1++) {
                // Each clone is taken from the previous row, not from the head, so the footer
                // copies the last product row's fields, including its orderPosition.
                item = item.clone();
                item.setType(1);
                item.setOrderPosition(i1);
                temp.add(item);
            }
            CloudShopOrderBean.ListBean footer = item.clone();
            footer.setType(2);
            temp.add(footer);

        }
        return temp;
    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void viewRefreshFail() {
        refreshFailCall(mRefreshLayout, mAdapter);
    }

    @Override
    public void viewRefreshSuccess(List<?> data) {
        // The list passed on holds display rows, not orders, so its size is larger than the number
        // of orders returned.
        List<CloudShopOrderBean.ListBean> newData = handleList((List<CloudShopOrderBean.ListBean>) data);
        refreshSuccess(mRefreshLayout, mAdapter, newData, mPresenter.mCurrentPage, 20);
    }

    @Override
    public void viewLoadMoreSuccess(List<?> data) {
        List<CloudShopOrderBean.ListBean> newData = handleList((List<CloudShopOrderBean.ListBean>) data);
        // The page number is passed before it is incremented, so the helper sees the page that was
        // just loaded.
        loadMoreSuccessCall(mPresenter.mCurrentPage, newData, mRefreshLayout, mAdapter, 20);
        mPresenter.mCurrentPage++;
    }

    @Override
    public void viewLoadMoreFail() {
        mAdapter.loadMoreFail();
    }
}
