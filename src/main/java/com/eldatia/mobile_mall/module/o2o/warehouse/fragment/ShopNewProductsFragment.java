/*
 * Shows a shop's new products as a pull-to-refresh list, grouped under a time row wherever a
 * product's onShelveTime changes. newInstance stores the shop id and type, and getIntentData reads
 * them back. initView and bindData build the wrapped adapter and the request filter, and onVisible
 * starts the first request once. Pages come back through setDataForProducts with their page
 * number, and failures come back through getDataFail. Pull-down gestures request the first page
 * again, and pull-up gestures request the next page.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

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
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.NewProductListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WarehouseNewProductPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseNewProductView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新品列表
 */
public class ShopNewProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, IWarehouseNewProductView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private NewProductListAdapter mAdapter;
    private List<ProductBean> mDatas;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private EmptyWrapper mEmptyWrapper;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * Request filter used for every first-page request; it is only filled in bindData, so a
     * request made before then would send it empty.
     */
    private Map<String, String> mMapFilter=new HashMap<>();

    private String mShopId;
    private ImageView mScrollTopView;
    /**
     * Set before the first request so repeated visibility changes don't send it again; it also
     * gates reloadData.
     */
    private boolean mIsLoaded = false;
    /**
     * Defaults to E_SHOP and is overwritten from the arguments; getPresenter pushes it to the
     * presenter on every call.
     */
    private int mType = E_SHOP;
    public static final int E_SHOP = 0;
    public static final int CLOUD_SHOP = 1;


    WarehouseNewProductPresenter mPresenter;


    @Override
    public WarehouseNewProductPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new WarehouseNewProductPresenter(getContext(), this);
        }
        mPresenter.setType(mType);
        return mPresenter;
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_new_products, null);
        mRefreshRecyclerView = view.findViewById(R.id.refreshRecyclerView);
        mScrollTopView = view.findViewById(R.id.iv_scroll_top);
        // Rows live in the inner RecyclerView; onScrolled later casts its layout manager back to
        // LinearLayoutManager.
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        initHeaderAndFooter();
        return view;
    }

    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new NewProductListAdapter(getContext(), mDatas);
        mAdapter.setListItemWidth(UIHelper.dip2px(120));
        mAdapter.setIsO2o(false);
        mAdapter.setShowCart(true);
        mAdapter.isGrid(false);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The wrapper is handed over only for scroll loading; the RecyclerView gets it as its
        // adapter in setDataForProducts.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getIntentData(Intent intent) {
        Bundle args = getArguments();
        if (args != null) {
            mShopId = args.getString("warehouseId");
            // getInt gives 0 when the key is absent, which equals E_SHOP.
            mType = args.getInt("type");
        }
    }

    @Override
    public void bindData() {
        // Shares mAdapter and is swapped in only when the first page comes back empty.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(emptyView);
        mMapFilter.put("searchType", "3");
        mMapFilter.put("shopId", mShopId);
        // When the fragment is already visible, the first load starts here, after the filter above
        // has been filled.
        if (mIsVisible) {
            onVisible();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void reloadData() {
        // Reloads are ignored until the first load has started.
        if(mIsLoaded){
            super.reloadData();
        }
    }

    @Override
    public void onVisible() {
        if(!mIsLoaded){
            mIsLoaded = true;
            getPresenter().getFirstData(mMapFilter);
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Uses the field directly, so the presenter must already exist from onVisible.
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void setListener() {
        mRefreshRecyclerView.setOnRefreshListener(this);
        mScrollTopView.setOnClickListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses during a fling and resumes when the list is idle or
                // dragged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // This is the first visible position, not a count; the button appears from
                // position 13 onward.
                int visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                if (visibleItemCount > 12) {
                    mScrollTopView.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean isCanIntercept(int intercept) {
        // Lets the parent take the touch when this fragment is detached, hidden, or scrolled to
        // the top (offset 0 or less).
        return !isAdded() || isHidden()
                || mRecyclerView.computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void setDataForProducts(List<ProductBean> products, int current) {
        // Both refresh indicators are stopped before the page is handled, whatever it contains.
        loadComplete();
        // Page 1 replaces the whole list, so rows from earlier loads are dropped before anything
        // else happens.
        if (current == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(products)) {
            if (current == 1) {
                mDatas.clear();
                // Attaching the header wrapper here also replaces the empty wrapper if an earlier
                // empty result installed it.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // Assumes pages of 20; any other size, such as 7, marks the end, while exactly 20
            // keeps scroll loading on.
            if(products.size() != 20){
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多新品");
            }
            // A time row is a ProductBean with itemType 1 and the time text in productName; page 1
            // always starts with one.
            if (current == 1) {
                ProductBean time = new ProductBean();
                time.setItemType(1);
                time.setProductName(products.get(0).getOnShelveTime());
                time.setOnShelveTime(products.get(0).onShelveTime);
                mDatas.add(time);
            } else {
                // Later pages add a time row only when their first product's time differs from the
                // last row's; product rows and time rows both carry onShelveTime.
                if (mDatas.get(mDatas.size() - 1).getOnShelveTime().equals(products.get(0).getOnShelveTime())) {

                } else {
                    ProductBean time = new ProductBean();
                    time.setItemType(1);
                    time.setProductName(products.get(0).getOnShelveTime());
                    time.setOnShelveTime(products.get(0).onShelveTime);
                    mDatas.add(time);
                }
            }
            // Adds each product except the last and puts a time row before the next product when
            // the time changes; the last product is added on the final pass. Times A, A, B on page
            // 1 give: row A, p1, p2, row B, p3.
            for (int i = 0; i < products.size() - 1; i++) {
                ProductBean bean1 = products.get(i);
                ProductBean bean2 = products.get(i + 1);
                mDatas.add(bean1);
                if (bean1.getOnShelveTime().equals(bean2.getOnShelveTime())) {

                } else {
                    ProductBean time = new ProductBean();
                    time.setItemType(1);
                    time.setProductName(bean2.getOnShelveTime());
                    time.setOnShelveTime(bean2.onShelveTime);
                    mDatas.add(time);
                }
                if (i == products.size() - 2) {
                    mDatas.add(bean2);
                }
            }
            // With one product the loop never runs, so it is added here.
            if (products.size() == 1) {
                mDatas.add(products.get(0));
            }
            mHeaderAndWrapper.notifyDataSetChanged();
        } else if (mDatas.size() == 0) {
            mRecyclerView.setAdapter(mEmptyWrapper);
        } else {
            mRefreshRecyclerView.setHasMoreData(false,"暂无更多商品");
        }
    }

    @Override
    public void onShopMsg(CloudShopHeadBean result) {

    }

    @Override
    public void getDataFail(int current) {
        loadComplete();
        // The error view is shown only when the first page fails and no rows are on screen.
        if (current == 1 && mDatas.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Turns the presenter's loading display off around this gesture-driven request and back on
        // for later calls.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mMapFilter);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    /**
     * The argument keys must match those read in getIntentData.
     */
    public static ShopNewProductsFragment newInstance(String warehosueId, int type) {
        ShopNewProductsFragment fragment = new ShopNewProductsFragment();
        Bundle args = new Bundle();
        args.putString("warehouseId", warehosueId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
