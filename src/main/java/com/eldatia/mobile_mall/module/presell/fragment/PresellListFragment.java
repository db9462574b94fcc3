/*
 * Shows one presale activity's products as a pull-to-refresh list that loads more when scrolled,
 * driven by PresellFrgPresenter. bindData attaches the adapter to mPresellProducts and asks the
 * presenter for page one. The presenter calls back into bindPreSellData, onEmptyWarehouse,
 * onNoMoreData or onLoadError. Those callbacks mutate the same mPresellProducts list the adapter
 * reads, so every change is followed by notifyDataSetChanged. Pull-down resets the presenter to
 * page one and pull-up advances it, and a floating button scrolls back to the top once the user is
 * a few rows down.
 */
package com.eldatia.mobile_mall.module.presell.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.presell.adapter.PresellListAdapter;
import com.eldatia.mobile_mall.module.presell.presenter.PresellFrgPresenter;
import com.eldatia.mobile_mall.module.presell.view.IPresellListView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.model.presell.NewPresellData;
import com.torsanix.model.presell.PresellData;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预售单品列表
 */
public class PresellListFragment extends BasicFragment implements IPresellListView, PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {
    private ListView mListView;
    private ImageView mScrollToTopImg;
    private PullToRefreshListView mRefreshView;
    private PresellListAdapter mAdapter;
    private PresellFrgPresenter mPresenter;
    /**
     * Shared with mAdapter by reference: clearing or appending here is what the list displays
     * after a notify.
     */
    private List<NewPresellData.PresellProduct> mPresellProducts = new ArrayList<>();
    private boolean isLoadBanner = false;
    /**
     * Index in the categories list whose id matches the first product's activityId on the latest
     * fresh page.
     */
    int tabPosition;

    View mEmtypView;
    View mViewEmptyTv;
    private String mActivityId;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_presell_list, null);
        mRefreshView = (PullToRefreshListView) view.findViewById(R.id.list_warehouse);
        // Lets reaching the bottom trigger onPullUpToRefresh, which loads the next page.
        mRefreshView.setScrollLoadEnabled(true);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setSelector(R.color.transparent); //设置透明
        mListView.setHorizontalScrollBarEnabled(false); // 不显示 水平滚动条
        mListView.setVerticalScrollBarEnabled(false);
        mScrollToTopImg = (ImageView) view.findViewById(R.id.iv_scroll_top);
        mEmtypView = view.findViewById(R.id.empty_view);
        mViewEmptyTv = view.findViewById(R.id.tv_sub_tips);

        // Hides the sub-tip text so the empty view shows only its main content.
        mViewEmptyTv.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void getIntentData(Intent intent) {

        final Bundle bundle = getArguments();
        if (bundle != null) {
            mActivityId = bundle.getString("activityId");
        }
        // Runs even without arguments, so the presenter then gets a null activityId and sends it
        // as the request parameter.
        mPresenter.setActivityId(mActivityId);
    }

    public static PresellListFragment newInstance(PresellData data) {
        final PresellListFragment fragment = new PresellListFragment();
        final Bundle args = new Bundle();
        args.putSerializable("preselldata", data);
        fragment.setArguments(args);
        return fragment;
    }

    public static PresellListFragment newInstance(String activityId) {
        final PresellListFragment fragment = new PresellListFragment();
        final Bundle args = new Bundle();
        args.putSerializable("activityId", activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindData() {
        // The adapter is built on mPresellProducts itself, so later changes to that list reach it
        // without rebinding.
        mAdapter = new PresellListAdapter(getActivity(), mPresellProducts, R.layout.item_presell);
        mListView.setAdapter(mAdapter);
        // Kept hidden until the first bindPreSellData makes it visible, so an empty list is not
        // shown while page one loads.
        mRefreshView.setVisibility(View.GONE);
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void setListener() {
        // The fragment is both the refresh and scroll listener, so pull gestures and scroll state
        // arrive in the methods below.
        mRefreshView.setOnRefreshListener(this);
        mScrollToTopImg.setOnClickListener(this);
        mRefreshView.setOnScrollListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on first call, and getIntentData and bindData rely on this having been
        // called first.
        if (mPresenter == null) {
            mPresenter = new PresellFrgPresenter(getActivity(), this);
        }
        return mPresenter;
    }

    @Override
    public void finishRefresh() {
        // Both directions are completed because the same callback ends either a pull-down or a
        // pull-up load.
        mRefreshView.onPullDownRefreshComplete();
        mRefreshView.onPullUpRefreshComplete();
    }

    @Override
    public void bindPreSellData(final NewPresellData.PresellBean presellBean, final boolean isFresh) {
        mRefreshView.setVisibility(View.VISIBLE);
        // isFresh is true when the presenter's page counter is 1, meaning an initial load or a
        // pull-down refresh.
        if (isFresh) {
            // Stops at the first category whose id equals the activityId of the first product. If
            // the product list is empty, no index matches and tabPosition keeps its old value.
            for (int i = 0; i < presellBean.getCategories().size(); i++) {
                final MallListEntity.DataBean.CategoryItem categoryItem = (MallListEntity.DataBean.CategoryItem) presellBean.getCategories().get(i);
                if (!ListUtils.isEmpty(presellBean.getProductList()))
                    if (categoryItem.getId().equals(((NewPresellData.PresellProduct) presellBean.getProductList().get(0)).getActivityId())) {
                        tabPosition = i;
                        break;
                    }
            }
            // Resets scroll and the load-more footer before replacing the data, so a refresh
            // starts at the top with loading enabled again.
            scrollToTop();

            mPresellProducts.clear();
            mRefreshView.setHasMoreData(true, "");

        }
        if (!ListUtils.isEmpty(presellBean.getProductList())) {
            mPresellProducts.addAll(presellBean.getProductList());
            mEmtypView.setVisibility(View.GONE);
            mAdapter.setState(1);
            mAdapter.notifyDataSetChanged();

            // 20 matches the presenter's pageSize. A page of, say, 15 items must be the last one,
            // so the footer switches to "no more". A full page of 20 keeps loading enabled.
            if (presellBean.getProductList().size() < 20) {
                onNoMoreData();
            }

        } else {
            // An empty page after earlier pages only ends paging, while an empty first result
            // shows the empty view.
            if (ListUtils.isEmpty(mPresellProducts)) {
                onEmptyWarehouse();
            } else {
                onNoMoreData();
            }
        }
    }

    @Override
    public void onEmptyWarehouse() {
        // Also disables load-more, so an empty result cannot trigger further page requests.
        mPresellProducts.clear();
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
        // Setting page 1 before loading makes the presenter report isFresh, so bindPreSellData
        // replaces rather than appends.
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

    /**
     * 置顶
     */
    public void scrollToTop() {
        mListView.setSelection(0);
        // After jumping to row 0, a synthetic ACTION_CANCEL is sent so any touch gesture in
        // progress ends instead of carrying on from the new position.
        mListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock
                .uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));
        mScrollToTopImg.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Image loading resumes while the list is idle or dragged by a finger and pauses only
            // during a fling, to avoid decoding images that scroll past.
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                FrescoUtils.resume();
                break;

            case SCROLL_STATE_FLING:
                FrescoUtils.pause();
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button appears once the first visible row index exceeds 2. For example, index 3
        // shows it and index 2 hides it.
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
        // The full-page network error appears only when nothing is listed. If a later page fails,
        // the loaded rows stay on screen.
        if (mAdapter.getCount() == 0) {
            onNetworkError();
        }
    }
}
