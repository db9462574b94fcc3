/*
 * Shows the product list of one activity in a pull-to-refresh list backed by
 * ExplosiveGoodsFragmentPresenter; the activity id comes from the arguments that newInstance sets.
 * The presenter pages through the products and calls back bindExplosiveData, onEmptyWarehouse,
 * onNoMoreData, onLoadError or finishRefresh. The fragment keeps the product list the adapter
 * shows and switches between that list and an empty layout. getIntentData hands the activity id to
 * the presenter, so mPresenter must already exist when it runs. A floating button appears once the
 * list has scrolled past its first rows and jumps back to the top.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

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
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExplosiveGoodsAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.ExplosiveGoodsFragmentPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IExplosiveGoodsFragmentView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ExplosiveGoodsFragment
 * @Description: 爆款的fragment
 */
public class ExplosiveGoodsFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener, IExplosiveGoodsFragmentView {

    /**
     * Shared with ExplosiveGoodsAdapter; loads clear and append to this list instead of replacing
     * it.
     */
    private List<ExplosiveGoodsBean.DataBean.ProductListBean> mPresellProducts = new ArrayList<>();
    private ExplosiveGoodsFragmentPresenter mPresenter;
    private PullToRefreshListView mRefreshView;
    private ExplosiveGoodsAdapter mAdapter;
    private ListView mListView;
    private ImageView mScrollToTopImg;
    /**
     * 空布局
     */
    View mEmtypView;
    /**
     * 空布局提示文字
     */
    View mViewEmptyTv;
    /**
     * 活动id
     */
    private String mActivityId;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_presell_list, null);
        mRefreshView = (PullToRefreshListView) view.findViewById(R.id.list_warehouse);
        mRefreshView.setScrollLoadEnabled(true);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setSelector(R.color.transparent);
        mListView.setHorizontalScrollBarEnabled(false);
        mListView.setVerticalScrollBarEnabled(false);
        mScrollToTopImg = (ImageView) view.findViewById(R.id.iv_scroll_top);
        mEmtypView = view.findViewById(R.id.empty_view);
        mViewEmptyTv = view.findViewById(R.id.tv_sub_tips);
        // Only the main empty-view text stays visible.
        mViewEmptyTv.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void getIntentData(Intent intent) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mActivityId = bundle.getString("activityId");
        }
        // Passes null when no arguments or no id were given.
        mPresenter.setActivityId(mActivityId);
    }

    @Override
    public void bindData() {
        mAdapter = new ExplosiveGoodsAdapter(getActivity(), mPresellProducts, R.layout.item_explosive_goods);
        mListView.setAdapter(mAdapter);
        // The list stays hidden until the first bindExplosiveData makes it visible, so no blank
        // list shows before data arrives.
        mRefreshView.setVisibility(View.GONE);
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void setListener() {
        // 设置刷新监听器
        mRefreshView.setOnRefreshListener(this);
        mScrollToTopImg.setOnClickListener(this);
        // 设置列表的滚动监听器
        mRefreshView.setOnScrollListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ExplosiveGoodsFragmentPresenter(getActivity(), this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_scroll_top:
                scrollToTop();
                break;
        }
    }

    /**
     * 获取实例对象
     */
    public static ExplosiveGoodsFragment newInstance(String id) {
        ExplosiveGoodsFragment fragment = new ExplosiveGoodsFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable and read back with getString in getIntentData, which works
        // because the stored value is a String.
        args.putSerializable("activityId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // The page is reset to 1 before loading, so a pull-down always fetches the first page.
        mPresenter.setCurrentPage(1);
        mPresenter.actionLoadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.loadMoreData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE: {
                FrescoUtils.resume();
                break;
            }
            case SCROLL_STATE_TOUCH_SCROLL: {
                FrescoUtils.resume();
                break;
            }
            // Image loading is paused while the list flings, and resumed when it is idle or
            // touch-scrolled.
            case SCROLL_STATE_FLING: {
                FrescoUtils.pause();
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The top button shows once the first visible row index passes 2, that is, from the fourth
        // row on.
        if (firstVisibleItem > 2) {
            mScrollToTopImg.setVisibility(View.VISIBLE);
        } else {
            mScrollToTopImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCleanView() {
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        mRefreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finishRefresh() {
        mRefreshView.onPullDownRefreshComplete();
        mRefreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onEmptyWarehouse() {
        mPresellProducts.clear();
        mAdapter.notifyDataSetChanged();
        mEmtypView.setVisibility(View.VISIBLE);
        mRefreshView.setHasMoreData(false, "");
    }

    @Override
    public void bindExplosiveData(ExplosiveGoodsBean.DataBean data, boolean isRefresh) {
        mRefreshView.setVisibility(View.VISIBLE);
        // A refresh jumps to the top and drops the old products before the new page is added.
        if (isRefresh) {
            scrollToTop();
            mPresellProducts.clear();
        }
        if (!ListUtils.isEmpty(data.getProductList())) {
            mPresellProducts.addAll(data.getProductList());
            mEmtypView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            // Pages hold up to 10 products, so a page of 7 is the last one and turns off
            // load-more.
            if (data.getProductList().size() < 10) {
                onNoMoreData();
            }
        } else if (ListUtils.isEmpty(mPresellProducts)) {
            onEmptyWarehouse();
        } else {
            onNoMoreData();
        }
    }

    @Override
    public void onNoMoreData() {
        mRefreshView.setHasMoreData(false, "暂无更多商品");
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        mListView.setSelection(0);
        // After jumping to row 0, a cancel event is sent to the list so any touch gesture it is
        // tracking ends instead of moving it away from the top.
        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mListView.dispatchTouchEvent(ev);
        mScrollToTopImg.setVisibility(View.GONE);
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void onLoadError() {
        finishRefresh();
        // The network error view appears only when no products are shown; a failure with products
        // on screen leaves them in place.
        if (mAdapter.getCount() == 0) {
            onNetworkError();
        }
    }
}
