/*
 * Shows a seller's order list for the status code passed in the "status" argument, with pull-down
 * refresh and pull-up paging through SellerOrderListViewPresenter. The presenter calls back
 * loadComplete or loadOrderFail with a page of orders. handleList flattens each order into a head
 * row, one row per product and a footer row, and multiItemTypeSupport picks the adapter's layout
 * for each row type. mDatas is shared by the fragment and the adapter, so it is changed in place
 * and followed by notifyDataSetChanged. initView must run before bindData, and getPresenter must
 * have created mPresenter before any refresh callback reads it.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.SellerMultiOrderListAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SellerOrderListViewPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerOrderListView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.seller_entity.SellerOrderBean;
import com.torsanix.model.seller_entity.SellerOrderBean.DataBean.OrderPageBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家端订单列表(带加载数据)
 */
public class BetterOrderFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView>, ISellerOrderListView
{
	public static final int PAY_RESULT = 4;
	public static final int APPLY_SALE = 10;
	public static final int TO_COMMENT = 15;

	//查询订单状态
	public static final String TYPE_WAIT_PAY = "0";
	public static final String TYPE_WAIT_SEND_GOOD = "50"; //待配货状态value
	/**
	 * Status codes sent to the presenter as mStatus. loadComplete compares mStatus against
	 * TYPE_REFUNDING, TYPE_REFUNDED, TYPE_COMPLETE and TYEP_ALL to decide whether to turn on
	 * product actions.
	 */
	public static final String TYPE_WAIT_RECEIVER = "100";
	public static final String TYPE_COMPLETE = "150";
	public static final String TYPE_CLOSE = "200";
	public static final String TYPE_REFUNDING = "300";
	public static final String TYPE_REFUNDED = "400";
	public static final String TYEP_ALL = "1001";

	private ListView                              mListView;
	private PullToRefreshListView                 mPullRefreshListView;
	private SellerMultiOrderListAdapter           mAdapter;
	/**
	 * Holds flattened rows rather than orders: an order with n products takes n + 2 entries, and
	 * the adapter reads this same list.
	 */
	private List<OrderPageBean> mDatas;
	private TextView              mTvEmptyGo;
	private TextView              mTvGoHint;
	/**
	 * mIsLoding keeps refreshData from starting a refresh while it is set. mCanLoad, set through
	 * setCanLoad, lets bindData start the first load.
	 */
	boolean mIsLoding = false;
	boolean mCanLoad = false;
	String  mStatus;
	/**
	 * Shown as the empty view when a load leaves no rows.
	 */
	private LinearLayout mllNoNet;
	String mPhone;

	SellerOrderListViewPresenter mPresenter;

	/****************************************************************************************************************
	 **																											    *
	 **																											    *
	 **																											    *
	 ******************************************    Override  Methods   **********************************************
	 ****************************************************************************************************************/

	@Override
	public View initView()
	{
		View view= View.inflate(getActivity(), R.layout.fragment_order,null);
		mPullRefreshListView = (PullToRefreshListView)Utils.findViewById(view,R.id.ptrListview);
		mTvEmptyGo           = (TextView)Utils.findViewById(view,R.id.tv_gogo);
		mTvGoHint            = (TextView)Utils.findViewById(view,R.id.tv_order_hint);
		mTvEmptyGo.setVisibility(View.GONE);
		mTvGoHint.setVisibility(View.GONE);
		mListView = mPullRefreshListView.getRefreshableView();
		mllNoNet = (LinearLayout)Utils.findViewById(view,R.id.llNoNet);
		Utils.findViewById(view,R.id.tv_gogo).setOnClickListener(this);
		//获取订单类型
		Bundle bundle = getArguments();
		// getArguments must be non-null here. A missing "status" leaves mStatus null, and
		// loadComplete calls mStatus.equals on it.
		mStatus = bundle.getString("status");
		setAttrForListView();
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setScrollLoadEnabled(true);
		return view;
	}

	@Override
	public void bindData()
	{
		// The adapter keeps this list reference, so later loads must clear and add to it instead
		// of replacing it.
		mDatas = new ArrayList<>();
		mAdapter = new SellerMultiOrderListAdapter(getActivity(),mDatas,multiItemTypeSupport);
		mListView.setAdapter(mAdapter);
		// The first load starts only if setCanLoad was called before binding; otherwise it waits
		// for refreshData or forceRefresh.
		if(mCanLoad) {
			mIsLoding = true;
			mPullRefreshListView.doPullRefreshing(true, 0);
		}
	}

	@Override
	public void setListener()
	{
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Image loading is paused through FrescoUtils while the list flings, and resumed
				// once the list is idle or dragged by touch.
				switch (scrollState) {
					case SCROLL_STATE_IDLE:{
						FrescoUtils.resume();
						break;
					}
					case SCROLL_STATE_TOUCH_SCROLL:{
						FrescoUtils.resume();
						break;
					}
					case SCROLL_STATE_FLING:{
						FrescoUtils.pause();
						break;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/****************************************************************************************************************
	 **																											    *
	 **																											    *
	 **																											    *
	 ******************************************    Callback  Methods   *********************************************
	 ****************************************************************************************************************/

	@Override
	public void onClick(View v)
	{
		switch (v.getId()){
			case R.id.tv_gogo:
				// The tv_gogo button, hidden in initView, opens MainActivity with "fragment" 0 as
				// an extra.
				Intent gogo = new Intent(getActivity(), MainActivity.class);
				gogo.putExtra("fragment", 0);
				startActivity(gogo);
				break;
		}
	}


	@Override
	public SellerOrderListViewPresenter getPresenter()
	{
		if(mPresenter == null) {
			mPresenter = new SellerOrderListViewPresenter(getContext(), this);
		}
		return mPresenter;
	}

	@Override
	public void refreshData()
	{
		// Skips the request while mIsLoding is set; the flag is raised after the widget's refresh
		// is started.
		if(!mIsLoding)
		{
			mPullRefreshListView.doPullRefreshing(true, 0);
			mIsLoding = true;
		}
	}

	/****************************************************************************************************************
	 **																											    *
	 **																											    *
	 **																											    *
	 ******************************************    inner  Methods   *************************************************
	 ****************************************************************************************************************/


	/**
	 * 设置ListView基本属性
	 */
	private void setAttrForListView() {

		// Removes dividers, the cache color hint and the selector highlight so the head, product
		// and footer rows of one order sit directly against each other.
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0x00000000);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		// 消除 ListView 阴影
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setScrollingCacheEnabled(false);
	}

	/**
	 * Ends both the pull-down and the pull-up indicator, because either gesture may have started
	 * the request that just finished.
	 */
	public void onRefreshComplete() {
		mPullRefreshListView.onPullDownRefreshComplete();
		mPullRefreshListView.onPullUpRefreshComplete();
	}


	/****************************************************************************************************************
	 **																											    *
	 **																											    *
	 **																											    *
	 ******************************************  Interface  Methods   ***********************************************
	 ****************************************************************************************************************/



	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		// The presenter's show-load flag is cleared only around this request call and set back to
		// true afterwards, so other presenter calls keep it on.
		mPresenter.setmIsShowLoad(false);
		mPresenter.getFirstDatas(mStatus);
		mPresenter.setmIsShowLoad(true);
	}

	/**
	 * 上拉更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Same show-load flag handling as pull-down, around the next-page request.
		mPresenter.setmIsShowLoad(false);
		mPresenter.getMoreDatas();
		mPresenter.setmIsShowLoad(true);
	}

	@Override
	public void loadComplete(List<OrderPageBean> list, int currentPage)
	{

		onRefreshComplete();
		// A null list changes nothing beyond ending the refresh indicators.
		if(list != null)
		{
			// Page 0 is the first page: old rows are dropped and paging is re-enabled before the
			// new rows are added.
			if(currentPage == 0) {
				mDatas.clear();
				mPullRefreshListView.setHasMoreData(true, "");
			}
			mDatas.addAll(handleList(list));
			mAdapter.notifyDataSetChanged();
			if(mStatus.equals(TYPE_REFUNDING) || mStatus.equals(TYPE_REFUNDED)
					|| mStatus.equals(TYPE_COMPLETE) || mStatus.equals(TYEP_ALL))
			mAdapter.setShowProductAction(true);
			// Pages hold up to 10 orders, so a shorter page is the last one; for example, 7 orders
			// here stop pull-up loading with the no-more-orders text. The size checked is the raw
			// order count, not the flattened row count.
			if(list.size() < 10 && list.size()>=0) {
				mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
			}
			// No rows at all, as after an empty first page, disables paging without text and shows
			// the empty view.
			if(mDatas.size() == 0){
				mPullRefreshListView.setHasMoreData(false, "");
				mllNoNet.setVisibility(View.VISIBLE);
			}else
			{
				mllNoNet.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void loadOrderFail(int currentPage)
	{
		onRefreshComplete();
		// An empty first page shows the network error. Otherwise paging stops when the order count
		// is not a multiple of 10: 23 loaded orders leave 3 and disable load-more, while 20 leave
		// it on so the next page can be tried again.
		if(currentPage == 0 && mDatas.size() == 0) onNetworkError();
		else if(countOrders() % 10 != 0)
		{
			mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
		}
	}

	private int countOrders()
	{
		int count = 0;
		for (OrderPageBean bean : mDatas) {
			if (bean.getType() == 0) count++;
		}
		return count;
	}

	@Override
	public void reloadDataIfNetworkError()
	{
		mPresenter.getFirstDatas(mStatus);
	}

	@Override
	public void passPermission(String permission)
	{
		// Dials mPhone through AppTools once the permission callback arrives.
		AppTools.callPhone(getContext(),mPhone);
	}


	public void setCanLoad() {
		mCanLoad = true;
	}

	public void forceRefresh(){
		// Unlike refreshData, this ignores mIsLoding and always restarts the refresh.
		mPullRefreshListView.doPullRefreshing(true, 0);
	}

	/**
	 *  多项布局适配器
	 */
	private MultiItemTypeSupport<OrderPageBean> multiItemTypeSupport = new MultiItemTypeSupport<SellerOrderBean.DataBean.OrderPageBean>() {

		@Override
		public int getViewTypeCount() {
			// Three view types, matching the row types 0, 1 and 2 that handleList assigns.
			return 3;
		}

		@Override
		public int getLayoutId(final int position, SellerOrderBean.DataBean.OrderPageBean dingdanBean) {
			switch (dingdanBean.getType()) {
				case 0:
					return R.layout.item_order_seller_head;
				case 1:
					return R.layout.item_order_seller_product;
				case 2:
					return R.layout.item_order_footer;
			}
			// Any other type gets layout id 0; handleList only produces types 0 to 2.
			return 0;
		}

		@Override
		public int getItemViewType(int position, SellerOrderBean.DataBean.OrderPageBean orderPageBean) {
			// The row type also serves as the view type, so it must stay within 0 to
			// getViewTypeCount() - 1.
			return orderPageBean.getType();
		}
	};

	private List<OrderPageBean> handleList(List<OrderPageBean> list)
	{
		// Null or empty input is returned as it is.
		if(list == null || (list!=null && list.size() == 0)) return list;
		List<OrderPageBean> rList = new ArrayList<>();
		for(int i=0;i<list.size() ;i++)
		{
			OrderPageBean dataBean = list.get(i);
			// The order object itself becomes the head row; each following row is a clone, so its
			// type and position can differ.
			dataBean.setType(0);
			rList.add(dataBean);
			int size = dataBean.getProductPageDto().size();
			for (int k=0;k< size;k++) {
				// Each product row is cloned from the previous row and marked with its product
				// index k; an order with 2 products adds rows with positions 0 and 1.
				dataBean = dataBean.clone();
				dataBean.setType(1);
				dataBean.setOrderPosition(k);
				rList.add(dataBean);
			}
			// The footer is cloned from the last row added, so it carries the last product's index
			// when the order has products.
			dataBean = dataBean.clone();
			dataBean.setType(2);
			rList.add(dataBean);
		}
		return rList;
	}
}
