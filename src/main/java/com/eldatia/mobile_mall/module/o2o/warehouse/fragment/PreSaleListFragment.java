/*
 * Shows a shop's pre-sale products in a pull-to-refresh list, loading pages through
 * PreSalePresenter and drawing them through PreSaleListAdapter over the shared mPreSaleList. The
 * shop id comes from the fragment arguments and is handed to the presenter. The first page is
 * requested once, from either bindData or onVisible, and mIsLoaded keeps it to one request.
 * Pull-down resets the presenter to page 1 and pull-up asks for the next page; the presenter
 * answers through bindPreSellData, onEmptyWarehouse, onNoMoreData and finishRefresh. Scroll
 * callbacks toggle a scroll-to-top button and pause Fresco image loading while the list flings.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.PreSalePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IPreSaleView;
import com.eldatia.mobile_mall.module.presell.adapter.PreSaleListAdapter;
import com.eldatia.mobile_mall.module.presell.widget.PresellListCountingDownView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PreSaleListFragment extends BasicFragment implements IPreSaleView, PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener, PresellListCountingDownView.TimeOutCallback, ShopObservableScrollView.CanInterceptListener {
    /**
     * bindPreSellData and onEmptyWarehouse change this list in place and then notify mAdapter,
     * which was given this same list in bindData.
     */
    private List<ProductBean> mPreSaleList = new ArrayList<>();
    private PullToRefreshListView mRefreshView;
    private ListView listView;
    private PreSaleListAdapter mAdapter;
    private PreSalePresenter mPreSalePresenter;
    private LinearLayout mEmpty_view;
    private String mShopId;
    /**
     * Set by the first load request from bindData or onVisible; it blocks a second first-page
     * request and gates reloadData.
     */
    private boolean mIsLoaded = false;
    private ImageView mScrollToTopImg;
    private TextView mTvTips;
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_presell_list, null);
        mEmpty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        mRefreshView = (PullToRefreshListView) view.findViewById(R.id.list_warehouse);
        mRefreshView.setScrollLoadEnabled(true);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setPullLoadEnabled(true);
        listView = mRefreshView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);
        mEmpty_view.setVisibility(View.GONE);
        mScrollToTopImg = (ImageView) view.findViewById(R.id.iv_scroll_top);
        return view;
    }

    @Override
    public void getIntentData(Intent intent) {
        // Needs getPresenter to have run first, because mPreSalePresenter is only created there;
        // with no bundle, mShopId stays null and that null is passed to the presenter.
        Bundle bundle = getArguments();
        if (bundle != null){
            mShopId = bundle.getString("shopId");
        }
        mPreSalePresenter.setShopId(mShopId);
    }
    public static PreSaleListFragment newInstance(String shopId){
        PreSaleListFragment fragment = new PreSaleListFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable as a String and read back with getString in getIntentData.
        bundle.putSerializable("shopId",shopId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void bindData() {
        mAdapter = new PreSaleListAdapter(getActivity(), mPreSaleList, R.layout.item_warehouse_presale);
        mAdapter.setO2O(true);
        listView.setAdapter(mAdapter);
        // The list stays hidden until the first bindPreSellData call makes it visible; marking
        // mIsLoaded after the request stops onVisible from asking for the first page a second
        // time.
        mRefreshView.setVisibility(View.GONE);
        mPreSalePresenter.loadFirstPage(true);
        mIsLoaded = true;
    }

    /**
     * 重新加载數據
     */
    @Override
    public void reloadData() {
        // Reload requests are ignored until a first load has been issued.
        if (mIsLoaded) {
            super.reloadData();
        }
    }

    @Override
    public void onVisible() {
        if (!mIsLoaded) {
            mIsLoaded = true;

            mPreSalePresenter.loadFirstPage(true);
        }
    }

    @Override
    public void setListener() {
        mRefreshView.setOnRefreshListener(this);
        mScrollToTopImg.setOnClickListener(this);
        mRefreshView.setOnScrollListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPreSalePresenter == null) {
            mPreSalePresenter = new PreSalePresenter(getActivity(), this);
        }
        return mPreSalePresenter;
    }

    @Override
    public void finishRefresh() {
        mRefreshView.onPullDownRefreshComplete();
        mRefreshView.onPullUpRefreshComplete();
    }

    @Override
    public void bindPreSellData(List<ProductBean> dataLs, boolean isClearData) {
        mRefreshView.setVisibility(View.VISIBLE);
        mEmpty_view.setVisibility(View.GONE);
        // A fresh first page scrolls to the top, drops the old rows and re-enables load-more
        // before the new data is added.
        if(isClearData){
            scrollToTop();
            mPreSaleList.clear();
            mRefreshView.setHasMoreData(true, "");
        }
        if(!ListUtils.isEmpty(dataLs)){
            mPreSaleList.addAll(dataLs);
            mAdapter.setState(1);
            mAdapter.notifyDataSetChanged();
            // A page holds at most 20 items, so a shorter page ends paging: a reply of 15 items is
            // shown and the footer is set to no more data.
            if (dataLs.size() < 20) {
                onNoMoreData();
            }
        }else {
            // An empty reply means an empty shop when nothing has been shown yet, and otherwise
            // just the end of the list.
            if(ListUtils.isEmpty(mPreSaleList)){
                onEmptyWarehouse();
            }else {
                onNoMoreData();
            }
        }
    }

    @Override
    public void onEmptyWarehouse() {
        mPreSaleList.clear();
        mAdapter.notifyDataSetChanged();
        // Load-more is disabled before the empty view is shown, so the footer doesn't offer
        // another page.
        mRefreshView.setHasMoreData(false, "");
        mEmpty_view.setVisibility(View.VISIBLE);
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
        // Resetting to page 1 before loading makes pull-down refetch from the start rather than
        // from the next page.
        mPreSalePresenter.setCurrentPage(1);
        mPreSalePresenter.actionLoadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPreSalePresenter.loadMoreData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_scroll_top){
            scrollToTop();
        }
    }

    public void scrollToTop(){
        // Jumps straight to the first row and then hides the button; onScroll shows it again once
        // the first visible row is past index 2.
        listView.setSelection(0);
        //取消列表上正在进行的触摸
        listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        mScrollToTopImg.setVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                //滑动时加载图片
                FrescoUtils.resume();
                break;
            case SCROLL_STATE_FLING:
                //如果是平滑滑动就不需要加载中间的任务
                FrescoUtils.pause();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button appears once three rows have scrolled off: a firstVisibleItem of 3 shows it,
        // and 2 hides it.
        if (firstVisibleItem>2){
            mScrollToTopImg.setVisibility(View.VISIBLE);
        }else {
            mScrollToTopImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void timeOut() {

    }

    @Override
    public void reloadDataIfNetworkError() {
        mPreSalePresenter.loadFirstPage(true);
    }

    @Override
    public boolean isCanIntercept(int direction) {
        // A fragment that isn't added never blocks the outer scroll view; once added, the outer
        // view may intercept only while the list sits at its top.
        if(isAdded()) {
            return isFirstItemVisible();
        }
        return true;
    }
    private boolean isFirstItemVisible() {
        final Adapter adapter = listView.getAdapter();
        // With no adapter or no rows there is nothing to scroll, so the list counts as being at
        // its top.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            if (listView.getFirstVisiblePosition() == 0) {
                final View firstVisibleChild = listView.getChildAt(0);
                if (firstVisibleChild != null) {
                    // Position 0 may be partly scrolled off, so it counts as the top only when the
                    // first child's top is at or below the list's top edge.
                    return firstVisibleChild.getTop() >= 0;
                }
                return true;
            }
        }
        return false;
    }
}
