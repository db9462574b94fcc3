/*
 * Shows the reward details of one order as a single pull-to-refresh list. startMe writes the shop
 * and order ids as intent extras, and bindData reads them and asks the presenter for the details.
 * The presenter answers through onOrderRewardDetailsSuccess or onOrderRewardDetailsFail. A
 * successful answer is flattened by handleData into typed rows that go into the datas list the
 * adapter shows, and a pull-down clears that list and requests again.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.order.adapter.OrderRewardDetailsAdapter;
import com.eldatia.mobile_mall.module.order.presenter.OrderRewardDetailsPresenter;
import com.eldatia.mobile_mall.module.order.view.IOrderRewardDetailsView;
import com.torsanix.model.order_entity.OrderDetailsInfoBean;
import com.torsanix.model.order_entity.OrderRewardDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class OrderRewardDetailsActivity extends BasicActivity implements IOrderRewardDetailsView, PullToRefreshBase.OnRefreshListener {
    public static final String SHOP_ID_KEY = "shop_id";
    public static final String ORDER_ID_KEY = "orderId";
    private PullToRefreshRecyclerView mPullRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private List<OrderRewardDetailsBean> datas;
    private OrderRewardDetailsAdapter mAdapter;
    private OrderRewardDetailsPresenter mPresenter;
    private String mOrderId;
    private String mShopId;
    /**
     * True until handleData has emitted the product heading row; pull-down sets it back to true so
     * a fresh load gets the heading again.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_order_reward_details);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        mPullRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView = mPullRecyclerView.getRefreshableView();
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        initHeaderAndFooter();
    }

    /**
     * The adapter holds the datas list itself, so later changes to datas only need a notify on the
     * wrapper, which is the adapter the RecyclerView actually shows.
     */
    private void initHeaderAndFooter() {
        datas = new ArrayList<>();
        mAdapter = new OrderRewardDetailsAdapter(this, datas);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setLoadingTxt("数据加载中...");
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    @Override
    public void bindData() {
        setTitle("订单详情");
        mShopId = getIntent().getStringExtra(SHOP_ID_KEY);
        mOrderId = getIntent().getStringExtra(ORDER_ID_KEY);
        // Relies on mPresenter having been created through getPresenter before this runs, because
        // requestData uses the field directly.
        requestData();
    }

    @Override
    public void setListener() {
        mPullRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new OrderRewardDetailsPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        refreshData();
    }

    private void requestData() {
        mPresenter.requestOrderRewardDetails(mOrderId, mShopId);
    }

    /**
     * Appends rather than replaces, so earlier rows must already have been cleared by refreshData.
     * Load-more is closed because the whole order arrives in one response.
     */
    @Override
    public void onOrderRewardDetailsSuccess(OrderDetailsInfoBean data) {
        onRefreshComplete();
        datas.addAll(handleData(data));
        mPullRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    @Override
    public void onOrderRewardDetailsFail() {
        onRefreshComplete();
    }


    /**
     * Both directions are ended because the caller does not know which gesture, if any, started
     * the request.
     */
    public void onRefreshComplete() {
        mPullRecyclerView.onPullDownRefreshComplete();
        mPullRecyclerView.onPullUpRefreshComplete();
    }

    /**
     * Builds one header row holding the whole order, then one heading row on a first load, then
     * one row per product carrying its index into getOrderProducts(). Each row after the first is
     * a clone of the previous bean with its layout type and position changed. For example, two
     * products on a first load give four rows: layoutOne, layoutTwo, layoutThree at 0 and
     * layoutThree at 1. With a null product list only the header row is returned.
     */
    private List<OrderRewardDetailsBean> handleData(OrderDetailsInfoBean data) {
        List<OrderRewardDetailsBean> list = new ArrayList<>();
        OrderRewardDetailsBean bean = new OrderRewardDetailsBean();
        bean.setLayoutType(bean.layoutOne);
        bean.setOrderDetailsInfoBean(data);
        list.add(bean);
        List<OrderDetailsInfoBean.OrderProductsBean> orderProductsBeanList = data.getOrderProducts();
        if (orderProductsBeanList == null)
            return list;
        for (int i = 0; i < orderProductsBeanList.size(); i++) {
            if (isFirst) {
                bean = bean.clone();
                bean.setLayoutType(bean.layoutTwo);
                list.add(bean);
                isFirst = false;
            }
            bean = bean.clone();
            bean.setLayoutType(bean.layoutThree);
            bean.setOrderPosition(i);
            list.add(bean);
        }
        return list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isFirst = true;
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Clearing and notifying before the request keeps stale rows off screen while it runs; the
     * notify is skipped when there is nothing to clear.
     */
    private void refreshData() {
        if (datas != null && datas.size() > 0) {
            datas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        mPresenter.requestOrderRewardDetails(mOrderId, mShopId);
    }

    /**
     * Writes the two extras under the same keys that bindData reads.
     */
    public static void startMe(Context context, String shopId, String orderId) {
        Intent intent = new Intent(context, OrderRewardDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SHOP_ID_KEY, shopId);
        bundle.putString(ORDER_ID_KEY, orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
