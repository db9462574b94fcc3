/*
 * Shows one shop's new products as a vertical list broken into groups by shelving time, with
 * pull-down refresh and pull-up paging. newInstance stores the shop id in the arguments and
 * getIntentData reads it back. bindData puts the id into mMapFilter with searchType "3", and
 * onVisible then asks ShopNewProductPresenter for the first page, once. The presenter answers
 * through setDataForProducts or getDataFail, which turn each page into header and product rows in
 * mDatas and switch the RecyclerView between the header/footer wrapper and the empty-view wrapper.
 * A scroll-to-top button appears once the list has moved far enough, and isCanIntercept lets an
 * outer scroll view take touches only while the list is at its top.
 */
package com.eldatia.mobile_mall.module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.NewProductListAdapter;
import com.eldatia.mobile_mall.module.shop.presenter.ShopNewProductPresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopNewProductView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopNewProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, IShopNewProductView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private EmptyWrapper mEmptyWrapper;
    private NewProductListAdapter mAdapter;
    /**
     * Rows shown by mAdapter, held by reference: product beans from the server mixed with header
     * beans of item type 1 that this class creates to mark each new shelving time.
     */
    private List<ProductBean> mDatas;
    private DividerGridItemDecoration mDividerGrid;
    private ImageView mScrollTopView;
    private String mShopId;
    /**
     * Request filter handed to the presenter on every first-page load; filled in bindData.
     */
    private Map<String, String> mMapFilter = new HashMap<>();
    /**
     * Set on the first load so that later onVisible calls don't fetch again; reloadData also
     * checks it.
     */
    private boolean mIsLoaded = false;


    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_new_products, null);
        mRefreshRecyclerView = view.findViewById(R.id.refreshRecyclerView);
        mScrollTopView = view.findViewById(R.id.iv_scroll_top);
        // The list lives inside the pull-to-refresh container, so the layout manager and adapters
        // are set on this inner view.
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        initHeaderAndFooter();
        return view;
    }


    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new NewProductListAdapter(getContext(), mDatas);
        mAdapter.setIsO2o(false);
        mAdapter.setShowCart(true);
        mAdapter.isGrid(false);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The refresh view gets the header/footer wrapper, not the bare adapter, for its load-more
        // footer, and setDataForProducts installs the same wrapper when data arrives.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getIntentData(Intent intent) {
        // Arguments come from newInstance; without them mShopId stays null and goes into the
        // filter as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShopId = bundle.getString("warehouseId");
        }
    }

    @Override
    public void bindData() {
        // Wraps the same adapter as mHeaderAndWrapper, so both show mDatas; it is installed only
        // when a result leaves no rows at all.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(emptyView);
        mMapFilter.put("searchType", "3");
        mMapFilter.put("shopId", mShopId);

        // 如果是当前页面正显示，则需要调用fragment的生命周期方法来获取数据
        if(mIsVisible){
            onVisible();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void reloadData() {
        // Passes through to the base reload only after onVisible has started a first load.
        if (mIsLoaded)
            super.reloadData();
    }

    @Override
    public void onVisible() {
        // Repeated visibility changes trigger only one first-page request; later refreshes come
        // from pull-down instead.
        if (!mIsLoaded) {
            mIsLoaded = true;
            getPresenter().getFirstData(mMapFilter);
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void setListener() {
        mRefreshRecyclerView.setOnRefreshListener(this);
        mScrollTopView.setOnClickListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused while a fling settles and resumed when the list is idle
                // or being dragged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager=(LinearLayoutManager)mRecyclerView.getLayoutManager();
                int first =mLayoutManager.findFirstVisibleItemPosition();
                // Example: with position 13 first on screen the button shows; at positions 0 to 12
                // it is hidden.
                if (first > 12) {
                    mScrollTopView.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    ShopNewProductPresenter mPresenter;

    @Override
    public ShopNewProductPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShopNewProductPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public boolean isCanIntercept(int dy) {
        // An outer scroll view may take the gesture whenever this fragment is detached or hidden;
        // otherwise it may do so only while the list's vertical offset is 0, that is, scrolled to
        // the top.
        if (!isAdded() || isHidden())
            return true;
        int overallXScroll = mRecyclerView.computeVerticalScrollOffset();
        return overallXScroll <= 0;
    }

    @Override
    public void setDataForProducts(List<ProductBean> list, int currentPage) {
        // Both pull indicators are stopped first, whatever the result.
        loadComplete();
        // A first page replaces all rows, so an empty first page leaves mDatas empty and falls to
        // the empty-view branch below.
        if (currentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(list)) {
            if (currentPage == 1) {
                mDatas.clear();
                // Reinstalls the list adapter in case an earlier empty result had swapped in
                // mEmptyWrapper.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // Any page that is not exactly 20 items long is taken as the last one and turns off
            // pull-up loading.
            if (list.size() != 20) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多新品");
            }
            if (currentPage == 1) {
                // A header row is a blank ProductBean with item type 1 whose product name and
                // shelving time both carry the group's shelving time; page 1 always opens with
                // one.
                ProductBean bean = new ProductBean();
                bean.setItemType(1);
                bean.setProductName(list.get(0).getOnShelveTime());
                bean.setOnShelveTime(list.get(0).onShelveTime);
                mDatas.add(bean);
            } else {
                // On later pages a header is added only when the first new item's shelving time
                // differs from the last row already shown, so a group that continues across pages
                // gets no repeated header.
                ProductBean bean = mDatas.get(mDatas.size() - 1);
                ProductBean bean1 = list.get(0);
                if (!bean.getOnShelveTime().equals(bean1.getOnShelveTime())) {
                    bean = new ProductBean();
                    bean.setItemType(1);
                    bean.setProductName(bean1.getOnShelveTime());
                    bean.setOnShelveTime(bean1.onShelveTime);
                    mDatas.add(bean);
                }
            }

            // Adds each item and inserts a header whenever the next item's time differs; the final
            // item is added on the last pass. Example for page 1 with times A, A, B: header A,
            // item 0, item 1, header B, item 2.
            for (int i = 0; i < list.size() - 1; i++) {
                ProductBean bean = list.get(i);
                ProductBean bean1 = list.get(i + 1);
                mDatas.add(bean);
                if (!bean.getOnShelveTime().equals(bean1.getOnShelveTime())) {
                    bean = new ProductBean();
                    bean.setItemType(1);
                    bean.setProductName(bean1.getOnShelveTime());
                    bean.setOnShelveTime(bean1.onShelveTime);
                    mDatas.add(bean);
                }
                if (i == list.size() - 2)
                    mDatas.add(bean1);
            }
            // With one item the loop does not run, so that item is added here.
            if (list.size() == 1) {
                mDatas.add(list.get(0));
            }
            mHeaderAndWrapper.notifyDataSetChanged();
        } else {
            // With no rows at all the empty view is shown; otherwise the current rows stay and
            // loading is marked finished.
            if (mDatas.size() == 0) {
                mRecyclerView.setAdapter(mEmptyWrapper);
            } else {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        }
    }

    @Override
    public void getDataFail(int currentPage) {
        loadComplete();
        // The network error page replaces the screen only when a first page failed with nothing
        // shown; a failed refresh or later page keeps the existing rows.
        if (currentPage == 1 && mDatas.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's loading view is switched off for this request, since the pull gesture
        // shows its own indicator, and switched back on for later requests.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mMapFilter);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        // Works like pull-down, but asks the presenter for the next page.
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    public void loadComplete() {
        // Ends both the pull-up and pull-down states; called at the start of each result callback.
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    /**
     * Creates the fragment with the shop id under the key "warehouseId", the same key
     * getIntentData reads.
     */
    public static ShopNewProductsFragment newInstance(String warehosueId) {
        ShopNewProductsFragment shopNewProductsFragment = new ShopNewProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        shopNewProductsFragment.setArguments(bundle);
        return shopNewProductsFragment;
    }
}
