/*
 * Shows paged search results for the key and salesman code passed in by startMe, in a
 * pull-to-refresh list. bindData hands both values to the presenter and asks it for the first
 * page. The presenter then calls back into bindData(list, refresh), onLoadError or the empty and
 * no-more states. Each page is appended to mProducts, the list the adapter shares. A page shorter
 * than 20 items ends paging. A scroll-to-top button appears once the list has moved past its first
 * few rows, and image loading pauses while the list flings.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.profit_manager.adapter.ProfitProductSearchAdapter;
import com.eldatia.mobile_mall.module.profit_manager.presenter.ProfitProductSearchPresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IProfitProductSearchView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.query_goods_researched_entity.QueryGoodsResearcherBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索
 */
public class ProfitProductSearchActivity extends BasicActivity implements IProfitProductSearchView,
		PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {

	private PullToRefreshListView mRefreshView;
	private ListView mListView;

	private ImageView mScrollToTopImg;

	private ProfitProductSearchAdapter mAdapter;
	/**
	 * The adapter is built on this same list, so changes here take effect after
	 * notifyDataSetChanged.
	 */
	private List<QueryGoodsResearcherBean.DataBean> mProducts = new ArrayList<>();

	// 搜索无结果时显示
	View mEmtypView;
	private TextView mViewEmptyTv;
	private TextView mTvEmptyresult;


	private ProfitProductSearchPresenter mPresenter;

	String key = "";
	String salesmanCode = "";

	public static void startMe(Context context, String key, String salesmanCode){
		Intent intent = new Intent(context, ProfitProductSearchActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("salesmanCode", salesmanCode);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_subwarehouse_search);
	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.list_warehouse);
		// Turns on loading more as the list nears its end, which leads to onPullUpToRefresh.
		mRefreshView.setScrollLoadEnabled(true);
		mListView = mRefreshView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setSelector(R.color.transparent);
		mListView.setHorizontalScrollBarEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
		mScrollToTopImg = (ImageView) findViewById(R.id.iv_scroll_top);
		mEmtypView = findViewById(R.id.empty_view);
		mViewEmptyTv = (TextView)findViewById(R.id.tv_sub_tips);
		mTvEmptyresult = (TextView)findViewById(R.id.tv_tips);

	}

	@Override
	public void getDataFromIntent(Intent intent) {
		key = intent.getStringExtra("key");
		salesmanCode = intent.getStringExtra("salesmanCode");
	}

	@Override
	public void bindData() {
		setTitle("搜索结果");
		mTvEmptyresult.setText("抱歉，暂无商品");
		mViewEmptyTv.setText("没有搜索结果");
		mAdapter = new ProfitProductSearchAdapter(this, mProducts, R.layout.item_list_subwarehousesearch);
		mListView.setAdapter(mAdapter);
		// Stays hidden until the first results reach bindData(list, refresh), so no empty list
		// flashes first.
		mRefreshView.setVisibility(View.GONE);
		// mPresenter is used directly, so it must already have been created through getPresenter.
		mPresenter.setKey(key);
		mPresenter.setSalesmanCode(salesmanCode);
		mPresenter.loadFirstPage(true);
	}

	@Override
	public void setListener() {
		mRefreshView.setOnRefreshListener(this);
		mScrollToTopImg.setOnClickListener(this);
		mRefreshView.setOnScrollListener(this);
	}

	@Override
	public BasePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new ProfitProductSearchPresenter(this, this);
		}
		return mPresenter;
	}

	@Override
	public void finishRefresh() {
		mRefreshView.onPullDownRefreshComplete();
		mRefreshView.onPullUpRefreshComplete();
	}

	@Override
	public void bindData(List<QueryGoodsResearcherBean.DataBean> datas, boolean refresh) {
		mRefreshView.setVisibility(View.VISIBLE);
		if (refresh) {
			mProducts.clear();
			// A refresh clears earlier results and lets paging start again.
			mRefreshView.setHasMoreData(true, "");
		}
		if (!ListUtils.isEmpty(datas)) {
			mProducts.addAll(datas);
			mEmtypView.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			// A page with fewer than 20 items is taken as the last one. For example, a refresh
			// returning 7 items stops paging, while 20 items leave it open.
			if (datas.size() < 20) {
				onNoMoreData();
			}
		} else {
			// An empty page means "no results" when nothing is loaded yet, and "end of list" when
			// earlier pages exist.
			if (ListUtils.isEmpty(mProducts)) {
				onEmptyWarehouse();
			} else {
				onNoMoreData();
			}
		}
	}

	@Override
	public void onEmptyWarehouse() {
		mProducts.clear();
		mAdapter.notifyDataSetChanged();
		mEmtypView.setVisibility(View.VISIBLE);
		mRefreshView.setHasMoreData(false, "");
	}

	@Override
	public void onNoMoreData() {
		mRefreshView.setHasMoreData(false, "暂无更多商品");
	}


	@Override
	public void onCleanView() {
		mRefreshView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 1 first so the reload starts from the top and doesn't go on from the
		// current page.
		mPresenter.setCurrentPage(1);
		mPresenter.actionLoadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPresenter.loadMoreData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_scroll_top) {
			scrollToTop();
		}
	}

	public void scrollToTop() {
		mListView.setSelection(0);
		// After jumping to row 0, a synthetic ACTION_CANCEL ends any touch or fling still in
		// progress, so the list does not carry on moving away from the top.
		mListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
		mScrollToTopImg.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_FLING:
				// Image loading pauses during a fling and resumes when the list stops or is
				// dragged by finger.
				FrescoUtils.pause();
				break;
			case SCROLL_STATE_IDLE:
			case SCROLL_STATE_TOUCH_SCROLL:
				FrescoUtils.resume();
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Shows the button from the fourth visible row onward (index 3 and up).
		if (firstVisibleItem > 2) {
			mScrollToTopImg.setVisibility(View.VISIBLE);
		} else {
			mScrollToTopImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void reloadDataIfNetworkError() {
		mPresenter.loadFirstPage(true);
	}

	@Override
	public void onLoadError() {
		finishRefresh();
		// An error page appears only when nothing is shown; if results are already listed, they
		// stay in place and only the refresh indicators are reset.
		if (mAdapter.getCount() == 0) {
			onNetworkError();
		}
	}
}
