/*
 * Shows one status-filtered list of the user's O2O orders, with pull-down reload of the first page
 * and pull-up paging. initView reads the status string from the arguments, and bindData wires a
 * three-type adapter over mDatas. Refresh callbacks ask the presenter for pages, and the presenter
 * answers through loadComplete or loadOrderFail. handleList flattens each order into head, product
 * and footer rows, so mDatas holds display rows rather than orders. The row actions (cancel,
 * receive, delete, buy again, contact, logistics) go to the presenter or open other screens, and
 * their success callbacks reload the list.
 */
package com.eldatia.mobile_mall.module.o2o.order.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.o2o.order.presenter.O2oOrderListViewPresenter;
import com.eldatia.mobile_mall.module.o2o.order.view.IO2oOrderListView;
import com.eldatia.mobile_mall.module.order.activity.ReceiveProductResultActivity;
import com.eldatia.mobile_mall.module.order.adapter.MultiOrderListAdapter;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.List;

public class O2oOrderFragment extends BasicFragment
		implements IO2oOrderListView, MultiOrderListAdapter.OnStatusListener, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Status codes passed to the presenter's getFirstDatas; the parent gives each tab one of them
	 * as its "status" argument.
	 */
	public static final String TYPE_ALL = "1001";
	public static final String TYPE_WAIT_PAY = "0";
	public static final String TYPE_WAIT_SEND_GOOD = "50";
	public static final String TYPE_WAIT_RECEIVER = "100";
	public static final String TYPE_WAIT_COMMENT = "1000";

	private PullToRefreshListView mPullRefreshListView;
	private LinearLayout mllNoNet;
	private ListView mListView;
	private MultiOrderListAdapter mAdapter;
	private List<DingdanBean> mDatas;

	/**
	 * Set when a load is started from bindData or refreshData, so refreshData does not start a
	 * second load while this flag is set.
	 */
	boolean mIsLoding = false;
	/**
	 * Set by the parent through setCanLoad only for the tab it opens on, so only that tab loads
	 * during bindData; the other tabs load when selected.
	 */
	boolean mCanLoad = false;
	String mPhone;
	String mStatus;
	O2oOrderListViewPresenter mPresenter;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_order, null);
		mPullRefreshListView = (PullToRefreshListView) Utils.findViewById(view, R.id.ptrListview);
		mListView = mPullRefreshListView.getRefreshableView();
		mllNoNet = (LinearLayout) Utils.findViewById(view, R.id.llNoNet);
		View tv_gogo = Utils.findViewById(view, R.id.tv_gogo);
		tv_gogo.setOnClickListener(this);
		Bundle bundle = getArguments();
		// Expects arguments holding a "status" string, as O2oOrderMagFragment.newInstance
		// supplies; a fragment without arguments would throw here.
		mStatus = bundle.getString("status");
		setAttrForListView();
		mPullRefreshListView.setOnRefreshListener(this);
		// Enables loading at the bottom of the list, which calls onPullUpToRefresh for the next
		// page.
		mPullRefreshListView.setScrollLoadEnabled(true);
		return view;
	}

	@Override
	public void bindData() {
		mDatas = new ArrayList<>();
		mAdapter = new MultiOrderListAdapter(getActivity(), mDatas, multiItemTypeSupport);
		mAdapter.setO2o(true);
		mAdapter.setOnStatusListener(this);
		mListView.setAdapter(mAdapter);
		// Starts the first load only for the tab the parent chose; mDatas and mAdapter must
		// already exist, because the results land in them.
		if (mCanLoad) {
			mIsLoding = true;
			mPullRefreshListView.doPullRefreshing(true, 0);
		}
	}

	@Override
	public void setListener() {
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {// scrollState 表示当前的状态 有0 1 2
				// Image loading pauses during a fling and resumes when the list is touched or
				// idle, so fast scrolls do not start a request for every row they pass.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					FrescoUtils.pause();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					FrescoUtils.resume();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_gogo) {
			Intent intent = new Intent(getActivity(), O2oHomeActivity.class);
			intent.putExtra("fragment", O2oHomeActivity.INDEX_HOME);
			startActivity(intent);

		}
	}

	@Override
	public O2oOrderListViewPresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new O2oOrderListViewPresenter(getContext(), this);
		}
		return mPresenter;
	}

	@Override
	public void refreshData() {
		// Runs when the parent selects this page; it is a no-op once mIsLoding has been set.
		if (!mIsLoding) {
			mPullRefreshListView.doPullRefreshing(true, 0);
			mIsLoding = true;
		}
	}

	private void setAttrForListView() {
		// A colour value of 0 is fully transparent, so the list draws no dividers, selector
		// highlight or cache colour of its own.
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setScrollBarStyle(0x2000000);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setScrollingCacheEnabled(false);
	}

	/**
	 * Ends both the header and footer refresh states, because a result may answer either a
	 * pull-down or a pull-up.
	 */
	public void onRefreshComplete() {
		mPullRefreshListView.onPullDownRefreshComplete();
		mPullRefreshListView.onPullUpRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The presenter's show-load flag is false only while the request is issued, then restored
		// for requests started from other paths.
		mPresenter.setmIsShowLoad(false);
		mPresenter.getFirstDatas(mStatus);
		mPresenter.setmIsShowLoad(true);
	}

	/** 上拉刷新 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Takes no status: the presenter is expected to keep the status from the last
		// getFirstDatas call and page forward from it.
		mPresenter.setmIsShowLoad(false);
		mPresenter.getMoreDatas();
		mPresenter.setmIsShowLoad(true);
	}

	@Override
	public void loadComplete(List<DingdanBean> list, int currentPage) {
		onRefreshComplete();
		if (list != null) {
			// Page 0 replaces the list and later pages append. For example, a page-1 result of 10
			// orders adds their rows after the existing ones.
			if (currentPage == 0) {
				mDatas.clear();
			}
			mDatas.addAll(handleList(list));
			mAdapter.notifyDataSetChanged();
			// A page with fewer than 10 orders is taken as the last one, and the footer shows the
			// end-of-list text.
			if (list.size() < 10 && list.size() >= 0) {
				mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
			}
			// With no rows at all, the footer text is cleared and the empty view is shown in place
			// of the list.
			if (mDatas.size() == 0) {
				mPullRefreshListView.setHasMoreData(false, "");
				mllNoNet.setVisibility(View.VISIBLE);
			} else {
				mllNoNet.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void loadOrderFail(int noDatas) {
		onRefreshComplete();
		// A failure with nothing yet loaded goes to onNetworkError; any other failure only decides
		// whether paging should stop.
		if (noDatas == 0) {
			if (mDatas.size() == 0) {
				onNetworkError();
			} else {
				// Counts orders, not rows, against the page size of 10. With 23 orders, 23 % 10 =
				// 3, so the last page was short and paging stops; with 20, more pages may follow,
				// so paging stays on.
				if (orderCount() % 10 != 0) {
					mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
				}
			}
		} else {
			if (orderCount() % 10 != 0) {
				mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
			}
		}
	}

	@Override
	public void reloadDataIfNetworkError() {
		mPresenter.getFirstDatas(mStatus);
	}

	@Override
	public void cancelSuccess(DingdanBean tempBean) {
		// A cancelled order changes status, so the whole list is reloaded from page 0 rather than
		// edited in place.
		mPullRefreshListView.doPullRefreshing(false, 0);
		if (mDatas.size() == 0) {
			mPullRefreshListView.setHasMoreData(false, "");
		}

	}

	@Override
	public void receiveGoodsSuccess(DingdanBean tempBean, String orderId) {
		// On the to-receive tab the order's head row is removed at once, but its product and
		// footer rows stay until the reload that follows replaces the list.
		if (tempBean != null && TYPE_WAIT_RECEIVER.equals(mStatus)) {
			mDatas.remove(tempBean);
			mAdapter.notifyDataSetChanged();
			mPullRefreshListView.doPullRefreshing(false, 0);
		}
		// On the all-orders tab the order stays and only changes status, so the list is reloaded
		// if the fragment is still attached.
		if (isAdded() && "1001".equals(mStatus)) {
			mPullRefreshListView.doPullRefreshing(false, 0);
		}
		if (mDatas.size() == 0) {
			mPullRefreshListView.setHasMoreData(false, "");
		}
		// Opens the receive-result screen with the order's products and shop id.
		ReceiveProductResultActivity.startFromOrderList(getActivity(), orderId, tempBean.getProducts(), tempBean.getShopId());
	}

	@Override
	public void applyAfterSale(DingdanBean bean) {
	}

	@Override
	public void seeSendDetail(DingdanBean bean) {
		// Builds the logistics page address from the order id and the current session id, then
		// shows it in the in-app web page screen.
		String url = UrlUtil.logisticsO2O(bean.getOrderId(), UserOperation.getInstance().getSessionId());
		ShowHtml5Activity.startMe(getContext(), "查看物流", url);
	}

	@Override
	public void cancelOrder(DingdanBean bean) {
		mPresenter.cancelOrder(bean);
	}

	@Override
	public void contant(String phone) {
		mPhone = phone;
		AppTools.callPhone(getContext(), mPhone);
	}

	@Override
	public void receiveGoods(DingdanBean bean) {
		mPresenter.receiveGoods(bean);
	}

	@Override
	public void deltetOrder(DingdanBean bean) {
		mPresenter.deltetOrder(bean);
	}

	@Override
	public void bugAgain(String orderId) {
		// The click-buy flag is set on the presenter before the buy-again request is made.
		mPresenter.setClickBuy(true);
		mPresenter.buyAgain(orderId);
	}

	/**
	 * Must be called before bindData runs, or the first automatic load is skipped and the tab
	 * waits for refreshData.
	 */
	public void setCanLoad() {
		mCanLoad = true;
	}

	/**
	 * Unlike refreshData, this ignores mIsLoding and always starts a pull-down reload; the parent
	 * uses it after payment, comment or cancel results.
	 */
	public void forceRefresh() {
		mPullRefreshListView.doPullRefreshing(true, 0);
	}

	// mDatas holds display rows from handleList; the head rows (type 0) are the orders.
	private int orderCount() {
		int count = 0;
		for (DingdanBean bean : mDatas) {
			if (bean.getType() == 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Turns each order into rows: one head (type 0), one row per product (type 1) and one footer
	 * (type 2). An order with 2 products gives 4 rows, and one with 0 products gives 2. Null or
	 * empty input is returned as it is.
	 */
	private List<DingdanBean> handleList(List<DingdanBean> list) {
		if (list == null || list.size() == 0)
			return list;
		List<DingdanBean> listNew = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			DingdanBean bean = list.get(i);
			// The head row is the order object itself; every other row is a clone.
			bean.setType(0);
			listNew.add(bean);
			int size = bean.getProducts().size();
			for (int j = 0; j < size; j++) {
				// Each product row is cloned from the row before it and records its product index
				// in orderPosition, which lets one order object serve several rows.
				bean = bean.clone();
				bean.setType(1);
				bean.setOrderPosition(j);
				listNew.add(bean);
			}
			// The footer is cloned from the last product row, or from the head when there are no
			// products.
			bean = bean.clone();
			bean.setType(2);
			listNew.add(bean);
		}
		return listNew;
	}

	/**
	 * Request codes that O2oOrderMagFragment.onActivityResult matches to decide which tabs to
	 * refresh.
	 */
	public static final int PAY_RESULT = 4;
	public static final int TO_COMMENT = 15;
	/**
	 * The three view types match the type values handleList sets (0, 1 and 2), and each type maps
	 * to its own layout; any other type gets layout 0.
	 */
	private MultiItemTypeSupport<DingdanBean> multiItemTypeSupport = new MultiItemTypeSupport<DingdanBean>() {
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int postion, DingdanBean dingdanBean) {
			return dingdanBean.getType();
		}

		@Override
		public int getLayoutId(int postion, DingdanBean dingdanBean) {
			switch (dingdanBean.getType()) {
			case 0:
				return R.layout.item_order_o2ohead;
			case 1:
				return R.layout.item_order_product;
			case 2:
				return R.layout.item_order_footer;
			default:
				return 0;
			}
		}
	};
}
