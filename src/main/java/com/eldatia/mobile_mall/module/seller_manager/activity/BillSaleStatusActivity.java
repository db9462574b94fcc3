/*
 * Shows one group-buy activity's sales in a pull-to-refresh list, with a header for the amount,
 * order count and product count. The activity ID comes from the launching intent and is passed to
 * every query on BillSaleStatusPresenter. The presenter reports back through
 * onGetBillSaleStatusSuccess or onGetBillSaleStatusFail. Both callbacks stop the refresh
 * indicators, and a success fills the header and replaces the list rows.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.BillSaleStatusAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.BillSaleStatusPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IBillSaleStatusView;
import com.torsanix.model.bill_entity.BillSaleStatusBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BillSaleStatusActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<ListView>, IBillSaleStatusView {

	/**
	 * Backing list handed to the adapter; its contents are swapped in place so the adapter keeps
	 * seeing the same instance.
	 */
	private List<BillSaleStatusBean.DataBean.OrderListBean> mDatas;

	private PullToRefreshListView mPullRefreshListView;

	private ListView mListView;

	private BillSaleStatusAdapter mAdapter;

	private BillSaleStatusPresenter mPresenter;

	/**
	 * Read from the "activityId" extra that startMe sets, and sent with every query.
	 */
	private String activityId;

	private TextView mTitle;

	private View headView;

	private TextView tvAmount, tvOrderTotal, tvProductTotal;

	public static void startMe(Context context, String activityId) {
		Intent intent = new Intent(context, BillSaleStatusActivity.class);
		intent.putExtra("activityId", activityId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_bill_sale_status);
	}

	@Override
	public void getDataFromIntent(Intent intent) {
		activityId = intent.getStringExtra("activityId");
	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("拼团情况");

		mPullRefreshListView = findViewById(R.id.ptrListview);
		mListView = mPullRefreshListView.getRefreshableView();

		// The header is added in initView, before bindData calls setAdapter, which older ListView
		// versions require for header views.
		headView = LayoutInflater.from(this).inflate(R.layout.layout_head_bill_sale_status, null);
		tvAmount = headView.findViewById(R.id.tv_amount);
		tvOrderTotal = headView.findViewById(R.id.tv_order_total);
		tvProductTotal = headView.findViewById(R.id.tv_product_total);

		mListView.addHeaderView(headView);
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void bindData() {
		mDatas = new ArrayList<BillSaleStatusBean.DataBean.OrderListBean>();
		mAdapter = new BillSaleStatusAdapter(this, mDatas, R.layout.item_bill_sale_status);
		mListView.setAdapter(mAdapter);

		// The first load passes true, and so does reloadDataIfNetworkError; pull-down passes
		// false.
		mPresenter.queryData(true,  activityId);
	}

	@Override
	public void setListener() {
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setScrollLoadEnabled(true);
	}

	@Override
	public BasePresenter getPresenter() {
		// This is the only place mPresenter is assigned, so bindData depends on this having run
		// first.
		if (mPresenter == null) {
			mPresenter = new BillSaleStatusPresenter(this, this);
		}
		return mPresenter;
	}

	@Override
	public void onGetBillSaleStatusSuccess(BillSaleStatusBean data) {
		BillSaleStatusBean.DataBean dataBean = data.getData();
		headView.setVisibility(View.VISIBLE);
		// An empty amount falls back to "0": "12.5" shows as "¥ 12.5", while "" shows as "¥ 0";
		// the two counts below use the same fallback.
		tvAmount.setText(String.format("¥ %s", TextUtils.isEmpty(dataBean.getAmount()) ? "0" : dataBean.getAmount()));
		tvOrderTotal.setText((TextUtils.isEmpty(dataBean.getOrderTotal())) ? "0" : dataBean.getOrderTotal());
		tvProductTotal.setText((TextUtils.isEmpty(dataBean.getProductTotal())) ? "0" : dataBean.getProductTotal());

		// When the order list is null, loadComplete is never reached, so any refresh indicator
		// stays active.
		if (dataBean.getOrderList() != null){
			List<BillSaleStatusBean.DataBean.OrderListBean> list = dataBean.getOrderList();
			loadComplete();
			if (!ListUtils.isEmpty(list)) {
				mDatas.clear();
				if (!ListUtils.isEmpty(list)) {
					mDatas.addAll(list);
				}
				// The whole list arrives in one response, so the footer is told there is nothing
				// more to load.
				mPullRefreshListView.setHasMoreData(false, "");
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onGetBillSaleStatusFail() {
		loadComplete();
		onNetworkError();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPresenter.queryData(false, activityId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void reloadDataIfNetworkError() {
		mPresenter.queryData(true, activityId);
	}

	/**
	 * Both indicators are ended because the callback cannot tell whether a pull-down or pull-up
	 * started the request.
	 */
	private void loadComplete() {
		mPullRefreshListView.onPullUpRefreshComplete();
		mPullRefreshListView.onPullDownRefreshComplete();
	}
}
