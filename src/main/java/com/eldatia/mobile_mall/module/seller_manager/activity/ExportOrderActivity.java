/*
 * Lists the seller's orders so the user can check some of them and export them. The list is
 * filtered by a status tab, a sale type and a creation-date range, all held in
 * requestOrderlistBean. Tab clicks, pull-to-refresh and results from ScreenOrderListActivity all
 * change that bean, reset to page 1 and clear the rows before asking ExportOrdertPresenter again.
 * Load-more reuses the bean with the next page number. Each returned order is expanded by
 * handleList into a header row, one row per product and a footer row. Export collects the distinct
 * order ids of the checked rows, and a share dialog shows the url the presenter returns. bindData
 * needs mPresenter from getPresenter, and the adapter that setListener creates must exist before
 * the first result arrives.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.ExportOrderSharedDialog;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExportOrderAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExportOrderTitleAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.ExportOrdertPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IGetOrdertView;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.model.seller_entity.KeyValueBean;
import com.torsanix.model.seller_entity.RequestOrderlistBean;
import com.torsanix.model.seller_entity.SellerOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单导出
 */
public class ExportOrderActivity extends BasicActivity implements IGetOrdertView {



    @BindView(R.id.rl_screen)
    RelativeLayout rlScreen;
    @BindView(R.id.recyclerView_title)
    RecyclerView recyclerViewTitle;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.order_checkAll)
    CheckBox orderCheckAll;
    @BindView(R.id.tv_export_order)
    TextView tvExportOrder;
    @BindView(R.id.linear_bottom_layout)
    RelativeLayout linearBottomLayout;
    @BindView(R.id.tv_activty)
    TextView tvActivty;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.tv_gogo)
    TextView tvGogo;
    @BindView(R.id.forgetZhifu)
    TextView forgetZhifu;
    @BindView(R.id.llNoNet)
    LinearLayout llNoNet;
    @BindView(R.id.tv_order_hint)
    TextView tvOrderHint;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * The next page to request. It moves forward only when a full page of 10 orders comes back.
     */
    private int startPage = 1;
    private ExportOrdertPresenter mPresenter;
    private ExportOrderAdapter mAdapter;
    private List<SellerOrderBean.DataBean.OrderPageBean> mDatas = new ArrayList<>();
    /**
     * Tab entries, whose keys are sent as searchOrderStatus. Entry 0 is the default in bindData.
     */
    private List<KeyValueBean> titlelist = new ArrayList<KeyValueBean>() {{
        add(new KeyValueBean("1001", "全部"));
        add(new KeyValueBean("0", "待付款"));
        add(new KeyValueBean("50", "待发货"));
        add(new KeyValueBean("100", "待收货"));
        add(new KeyValueBean("200", "交易关闭"));
        add(new KeyValueBean("150", "交易完成"));
        add(new KeyValueBean("300", "售后中"));
        add(new KeyValueBean("400", "售后完成"));
    }};
    private ExportOrderTitleAdapter titleAdapter;
    /**
     * Serves as the request code when starting the filter screen and as the code checked in
     * onActivityResult. This class never assigns it, so it stays at its default of 0 unless
     * changed elsewhere.
     */
    public static int TIMEACTIVITY;
    /**
     * Passed back to the filter screen so it can reopen with the last choice selected.
     */
    private int activityPosition = 0;
    /**
     * Starts at 2, the case that onActivityResult labels as the last thirty days. This matches the
     * one-month range that bindData sets.
     */
    private int timePosition = 2;
    /**
     * Set only for a custom range (timePosition -1) and handed back to the filter screen.
     */
    private String customTime;
    private List<String> orderIdList = new ArrayList<>();
    private ExportOrderSharedDialog tipDialog;
    /**
     * Holds the filter state for every request. Each reload changes its fields in place, so
     * filters chosen earlier still apply.
     */
    RequestOrderlistBean requestOrderlistBean;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, ExportOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_order);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("订单导出");
    }

    @Override
    public void bindData() {
        requestOrderlistBean = new RequestOrderlistBean();
        startPage = 1;
        // The default query uses the first tab, orders from one month ago until now, and page 1.
        requestOrderlistBean.setSearchOrderStatus(titlelist.get(0).getKey());
        requestOrderlistBean.setStartPage(startPage);
        requestOrderlistBean.setSearchStartCreateDate(TimeUtils.getAgoTimeYMD("month"));
        requestOrderlistBean.setSearchEndCreateDate(TimeUtils.getCurrentTimeYMD());
        mPresenter.getOrderlist(requestOrderlistBean);
    }

    @Override
    public void setListener() {
        //刷新和加载更多
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh clears the rows first, so the page-1 result replaces them instead of
                // being added after them.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                startPage = 1;
                requestOrderlistBean.setStartPage(startPage);
                mPresenter.getOrderlist(requestOrderlistBean);
            }

        });
        LinearLayoutManager titlemanager = new LinearLayoutManager(this);
        titlemanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTitle.setLayoutManager(titlemanager);
        titleAdapter = new ExportOrderTitleAdapter(titlelist);
        recyclerViewTitle.setAdapter(titleAdapter);
        titleAdapter.setOnTitleClickItemListener(new ExportOrderTitleAdapter.OnTitleClickItemListener() {
            @Override
            public void titleClickItem(int position, KeyValueBean item) {
                // Moves the highlight and scrolls to the tab, then reloads page 1 with the new
                // status. The other filters stay as they are.
                titleAdapter.setPosition(position);
                recyclerViewTitle.scrollToPosition(position);
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                startPage = 1;
                requestOrderlistBean.setStartPage(startPage);
                requestOrderlistBean.setSearchOrderStatus(item.getKey());
                mPresenter.getOrderlist(requestOrderlistBean);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        mAdapter = new ExportOrderAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // startPage has already been advanced by onGetOrderListSuccess, so this requests
                // the following page.
                requestOrderlistBean.setStartPage(startPage);
                mPresenter.getOrderlist(requestOrderlistBean);
            }
        }, recyclerView);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ExportOrdertPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onGetOrderListSuccess(List<SellerOrderBean.DataBean.OrderPageBean> list) {
        // The select-all box is cleared on every result, including load-more.
        orderCheckAll.setChecked(false);
        linearBottomLayout.setVisibility(View.VISIBLE);
        llNoNet.setVisibility(View.GONE);
        // Rows are added in their expanded form, so mDatas holds headers, product rows and
        // footers, not orders.
        mDatas.addAll(handleList(list));
        mAdapter.notifyDataSetChanged();
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
        // The page-size check counts orders, not expanded rows. For example, 10 orders move
        // startPage from 1 to 2 and allow more loading, while 7 orders end loading.
        if (list.size() == 10) {
            startPage = startPage + 1;
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Gathers the checked rows of every type. One order can appear several times here, so
     * tv_export_order removes repeated ids.
     */
    private List<SellerOrderBean.DataBean.OrderPageBean> getIsCheckList() {
        List<SellerOrderBean.DataBean.OrderPageBean> orderPageBeans = new ArrayList<>();
        if (mDatas.size() > 0) {
            for (SellerOrderBean.DataBean.OrderPageBean bean : mDatas) {
                if (bean.isChecked()) {
                    orderPageBeans.add(bean);
                }
            }
        }
        return orderPageBeans;
    }

    @Override
    public void onEmptyOrderlist() {
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
        // With no orders, the bottom bar is hidden and the empty view is shown without its action
        // button.
        linearBottomLayout.setVisibility(View.GONE);
        llNoNet.setVisibility(View.VISIBLE);
        tvGogo.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen changes the query. A missing timePosition
        // counts as 0, meaning all time.
        if (resultCode == RESULT_OK && requestCode == TIMEACTIVITY) {
            KeyValueBean keyValueBean = (KeyValueBean) data.getSerializableExtra("searchSaleType");
            activityPosition = data.getIntExtra("activityPosition", 0);
            if (keyValueBean != null) {
                requestOrderlistBean.setSearchSaleType(keyValueBean.getKey());
                tvActivty.setText(keyValueBean.getValue());
            }
            String searchEndCreateDate = data.getStringExtra("searchEndCreateDate");
            String searchStartCreateDate = data.getStringExtra("searchStartCreateDate");
            timePosition = data.getIntExtra("timePosition", 0);
            // A nonzero position applies only when both dates are present. Otherwise the label and
            // the request keep their earlier range. Position -1 shows the custom range as "start -
            // end".
            if (timePosition != 0) {
                if (!TextUtils.isEmpty(searchStartCreateDate) && !TextUtils.isEmpty(searchEndCreateDate)) {
                    switch (timePosition) {
                        case 1:
                            tvTime.setText("最近七天");
                            break;
                        case 2:
                            tvTime.setText("最近三十天");
                            break;
                        case 3:
                            tvTime.setText("最近半年");
                            break;
                        case 4:
                            tvTime.setText("最近一年");
                            break;
                        case -1:
                            customTime = searchStartCreateDate + " - " + searchEndCreateDate;
                            tvTime.setText(customTime);
                            break;
                    }
                    requestOrderlistBean.setSearchEndCreateDate(searchEndCreateDate);
                    requestOrderlistBean.setSearchStartCreateDate(searchStartCreateDate);
                }
            } else {
                // Empty date strings stand for "all time" in the request.
                tvTime.setText("全部时间");
                requestOrderlistBean.setSearchEndCreateDate("");
                requestOrderlistBean.setSearchStartCreateDate("");
            }

            // Any filter change starts again at page 1 with an empty list.
            startPage = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            requestOrderlistBean.setStartPage(startPage);
            mPresenter.getOrderlist(requestOrderlistBean);
        }
    }

    @OnClick({R.id.tv_export_order, R.id.rl_screen, R.id.order_checkAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_checkAll:
                // The box has already toggled when this runs, so its new state is applied to every
                // row, of any type.
                if (orderCheckAll.isChecked()) {
                    for (SellerOrderBean.DataBean.OrderPageBean bean : mDatas) {
                        bean.setChecked(true);
                    }
                } else {
                    for (SellerOrderBean.DataBean.OrderPageBean bean : mDatas) {
                        bean.setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_screen:
                ScreenOrderListActivity.startMeForResult(this, TIMEACTIVITY, activityPosition, timePosition, customTime);
                break;
            case R.id.tv_export_order:
                orderIdList.clear();
                List<SellerOrderBean.DataBean.OrderPageBean> list = getIsCheckList();
                // The contains check keeps each order id once, even when several checked rows
                // carry the same id.
                for (SellerOrderBean.DataBean.OrderPageBean bean : list) {
                    if (bean.isChecked()) {
                        if (!orderIdList.contains(bean.getOrderId())) {
                            orderIdList.add(bean.getOrderId());
                        }
                    }
                }
                if (orderIdList.size() == 0) {
                    showToast("请选择要导出的订单");
                    return;
                }
                mPresenter.exportOrderlist(orderIdList);
                break;
        }
    }

    @Override
    public void onExportOrderlist(String url) {
        // An empty url opens no dialog.
        if(!TextUtils.isEmpty(url)) {
            tipDialog = new ExportOrderSharedDialog(this, url);
            tipDialog.show();
        }
    }

    /**
     * Expands each order into display rows. The original bean becomes the header (type 0). Each
     * product gets a clone of the previous row (type 1) that stores its product index in
     * orderPosition. A clone of the last row becomes the footer (type 2). Example: an order with 2
     * products gives 4 rows: header, product 0, product 1, footer. Null or empty input is returned
     * unchanged.
     */
    private List<SellerOrderBean.DataBean.OrderPageBean> handleList(List<SellerOrderBean.DataBean.OrderPageBean> list) {
        if (list == null || list.size() == 0) {
            return list;
        }
        List<SellerOrderBean.DataBean.OrderPageBean> beans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // 添加头部
            SellerOrderBean.DataBean.OrderPageBean bean = list.get(i);
            bean.setType(0);
            beans.add(bean);
            // 添加
            int size = bean.getProductPageDto().size();
            for (int j = 0; j < size; j++) {// 展开的数目
                bean = bean.clone();
                bean.setType(1);
                bean.setOrderPosition(j);
                beans.add(bean);
            }
            // The footer is cloned from the last product row, or from the header if there are no
            // products, so it carries that row's orderPosition.
            SellerOrderBean.DataBean.OrderPageBean footer = bean.clone();
            footer.setType(2);
            beans.add(footer);
        }
        return beans;
    }


}
