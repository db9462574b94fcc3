/*
 * Lists bill settlement entries for the "status" argument, loading pages from
 * BillSettlementPresenter and showing them through BillSettlementAdapter. The presenter reports
 * back through onGetBillSettlementSuccess or onGetBillSettlementFail with a page number that
 * starts at 1. Pull-down asks for the first page and pull-up for the next. mDatas is created with
 * the fragment and handed to the adapter, so every load edits it in place. When no entries exist,
 * the llNoNet layout serves as the empty view, and its button opens the user's store screen.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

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
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.BillSettlementAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.BillSettlementPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IBillSettlementView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.bill_entity.BillSettlementBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BillSettlementFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView>, IBillSettlementView
{
	private boolean mCanLoad = false;
	private boolean mIsLoding = false;
	private PullToRefreshListView mPullRefreshListView;
	private ListView              mListView;
	private String mStatus;
	/**
	 * Created once and kept for the fragment's life, because the adapter holds this reference.
	 */
	private List<BillSettlementBean.DataBean> mDatas = new ArrayList<>();
	private BillSettlementAdapter mAdapter;
	private BillSettlementPresenter mPresenter;

	private LinearLayout mllNoNet;
	private TextView tvNoNetname,tv_gogo;

	@Override
	public View initView()
	{
		View view = View.inflate(getActivity(), R.layout.fragment_bill_settlement,null);
		mPullRefreshListView = (PullToRefreshListView)  view.findViewById(R.id.ptrListview);
		mllNoNet = (LinearLayout) view.findViewById(R.id.llNoNet);
		mListView = mPullRefreshListView.getRefreshableView();
		tvNoNetname = (TextView) view.findViewById(R.id.tv_name);
		tv_gogo = (TextView) view.findViewById(R.id.tv_gogo);
		//获取订单类型
		Bundle bundle = getArguments();
		// getArguments must be non-null. mStatus goes to the adapter and to every presenter
		// request.
		mStatus = bundle.getString("status");
		setAttrForListView();
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setScrollLoadEnabled(true);
		return view;
	}

	@Override
	public void bindData()
	{
		// Reuses the empty layout's texts for this screen.
		tvNoNetname.setText("您还没有相关的收益订单哦");
		tv_gogo.setText("前往挑选商品");
		mAdapter = new BillSettlementAdapter(getActivity(),mDatas, R.layout.item_bill_settlement, mStatus);
		mListView.setAdapter(mAdapter);
		// Needs setCanLoad before binding and mPresenter already created by getPresenter. The
		// initial request passes true, as reloadDataIfNetworkError does, while pull-down passes
		// false.
		if(mCanLoad) {
			mIsLoding = true;
			mPresenter.getFirstData(true, mStatus);
		}
	}

	public void setCanLoad() {
		mCanLoad = true;
	}

	@Override
	public void refreshData()
	{
		// Only starts the widget's refresh while mIsLoding is clear; the flag is set after the
		// call.
		if(!mIsLoding)
		{
			mPullRefreshListView.doPullRefreshing(true, 0);
			mIsLoding = true;
		}
	}

	@Override
	public void setListener()
	{
		tv_gogo.setOnClickListener(this);
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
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

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_gogo:
			{
				// 查看我的店铺
				String myshopId = UserOperation.getInstance().getShopId();
				// Role 1 opens MallInfoActivity for the shop id; every other role opens
				// WarehouseV2Activity with the same id.
				if (UserOperation.getInstance().getRole() == 1)
					MallInfoActivity.startMe(getContext(), myshopId, "7", 3);
				else
					WarehouseV2Activity.startMe(getContext(), myshopId, 3);
			} break;
		}
	}

	@Override
	public BasePresenter getPresenter()
	{
		if(mPresenter == null) {
			mPresenter = new BillSettlementPresenter(getContext(), this);
		}
		return mPresenter;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		mPresenter.getFirstData(false, mStatus);
	}

	/**
	 * 上拉更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		mPresenter.getMoreData(mStatus);
	}

	public void loadComplete() {
		// Both indicators are ended because the same callbacks serve pull-down and pull-up
		// requests.
		mPullRefreshListView.onPullDownRefreshComplete();
		mPullRefreshListView.onPullUpRefreshComplete();
	}

	@Override
	public void reloadDataIfNetworkError()
	{
		mPresenter.getFirstData(true, mStatus);
	}

	@Override
	public void onGetBillSettlementSuccess(BillSettlementBean model, int currentPage)
	{
		List<BillSettlementBean.DataBean> data = model.getData();
		loadComplete();
		// An empty page 1 shows the empty view only when no entries are loaded. An empty later
		// page just turns off load-more.
		if (ListUtils.isEmpty(data))
		{
			if (currentPage==1)
			{
				if (mDatas.size()==0)
				{
					//没有数据时显示空视图
					mPullRefreshListView.setHasMoreData(false, "");
					mllNoNet.setVisibility(View.VISIBLE);
				}else
				{
					mllNoNet.setVisibility(View.GONE);
				}
			}
			else
			{
				mPullRefreshListView.setHasMoreData(false, "");
			}
		} else
		{
			if (mllNoNet.getVisibility()==View.VISIBLE)
			{
				mllNoNet.setVisibility(View.GONE);
			}
			// Page 1 replaces the current rows and later pages append. Pages hold up to 10
			// entries, so a page of 4 stops further loading.
			if (currentPage==1)
			{
				mDatas.clear();
			}
			mDatas.addAll(data);
			if (data.size()<10)
			{
				mPullRefreshListView.setHasMoreData(false, "");
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetBillSettlementFail(int currentPage)
	{
		loadComplete();
		// Only a failed first page shows the network error; a failed later page just ends the
		// indicators.
		if (currentPage==1)
		{
			onNetworkError();
		}
	}

	private void setAttrForListView()
	{
		// Entries are separated by a 7 dp light gray gap, converted to pixels by UIHelper.
		mListView.setDivider(new ColorDrawable(0xfff3f3f3));
		mListView.setDividerHeight(UIHelper.dip2px(7));
	}
}
