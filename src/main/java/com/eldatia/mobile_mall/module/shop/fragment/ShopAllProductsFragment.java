/*
 * Shows one shop's products in a pull-to-refresh RecyclerView, with four tabs for composite,
 * sales, price and filter, and a toggle between a two-column grid and a single-column list.
 * initView builds the views and picks the starting layout from a cached setting. bindData seeds
 * the request map with the shop id and search type and asks the presenter for page one; results
 * come back through setProductList, setProductListFail and setFilterData. The single map
 * mMapFilter holds every query parameter: tab clicks and filter confirmation change it and then
 * reload from page one. A header/footer wrapper shows normal rows, and an empty wrapper is swapped
 * in when a first page returns nothing.
 */
package com.eldatia.mobile_mall.module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.product.adapter.CategoryProductListAdapter;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.module.shop.presenter.ShopAllProductPresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopAllProductsView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.product_entity.FilterEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺商品
 */
public class ShopAllProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, IShopAllProductsView,
        PullToRefreshBase.OnRefreshListener<RecyclerView>, ISelectFilterAction {

    private ShopAllProductPresenter mPresenter;
    /**
     * Values kept in mCurrentType. The indicator's left margin for each tab is the value minus one
     * times mIndicaterWidth, so composite is at slot 0 and filter at slot 3.
     */
    public static final int TYPE_COMPOSITE = 1;
    public static final int TYPE_SALES = 2;
    public static final int TYPE_PRICE = 3;
    public static final int TYPE_FILTER = 4;

    private CheckBox mCbChangeMode;
    private TextView mTvCompsite;
    private ImageView mScrollTopView;
    private TextView mTvPrice;
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    private TextView mTvfilter;
    private TextView mTvSales;
    private View mViewIndicater;
    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private CategoryProductListAdapter mAdapter;
    /**
     * This is the list handed to the adapter in initHeaderAndFooter. After that it is only cleared
     * and appended to, never reassigned.
     */
    private List<ProductBean> mDatas;
    /**
     * 默认为综合
     **/
    private int mCurrentType = TYPE_COMPOSITE;
    private RelativeLayout mRlFilterContainer;
    private EmptyWrapper mEmptyWrapper;
    private ActionListener mListener;
    private String mWarehouseId;
    /**
     * Parameters sent with every page-one request: shopId and searchType from bindData, orderBy
     * and sort from the tabs, and filter keys merged in by clickSure and removed by clickReset.
     */
    private Map<String, Object> mMapFilter = new HashMap<>();
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private DividerGridItemDecoration mDividerGrid;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private FilterEntity mFilterEntity;
    /**
     * Its getProductListModel value decides the starting layout: 1 means list, any other value
     * means grid.
     */
    CacheConfigOperation operation = new CacheConfigOperation();

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_shop_all_product, null);
        mCbChangeMode = view.findViewById(R.id.cb_change_style);
        mTvCompsite = view.findViewById(R.id.tv_composite);
        mScrollTopView = view.findViewById(R.id.iv_scroll_top);
        mTvPrice = view.findViewById(R.id.tv_price);
        mTvSales = view.findViewById(R.id.tv_sales);
        mRelativeSales = view.findViewById(R.id.relative_sales);
        mRelativePrice = view.findViewById(R.id.relative_price);
        mTvfilter = view.findViewById(R.id.tv_filter);
        mViewIndicater = view.findViewById(R.id.v_indicator);
        mRefreshRecyclerView = view.findViewById(R.id.refreshRecyclerView);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        // Both layout managers are created once and reused every time the mode checkbox toggles.
        // The grid has two columns.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        // The checkbox's checked state stands for list mode, and onClick relies on that. The
        // divider is added only when starting in grid mode.
        if (operation.getProductListModel() == 1) {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mCbChangeMode.setChecked(true);
        } else {
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.addItemDecoration(mDividerGrid);
        }
        mRlFilterContainer = view.findViewById(R.id.rl_filter_container);
        initHeaderAndFooter();
        return view;
    }

    /**
     * Must run after mRefreshRecyclerView is found. It reads the same cached setting as initView,
     * so the adapter's isGrid flag matches the layout manager chosen there.
     */
    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new CategoryProductListAdapter(getContext(), mDatas);
        if (operation.getProductListModel() == 1) {
            mAdapter.isGrid(false);
        } else {
            mAdapter.isGrid(true);
        }
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getIntentData(Intent intent) {
        // The Intent is ignored and the id comes from the arguments set by newInstance. Without
        // arguments mWarehouseId stays null, and null is what bindData puts under shopId.
        Bundle bundle = getArguments();
        if (bundle != null)
            mWarehouseId = bundle.getString("warehouseId");
    }


    @Override
    public void bindData() {
        // Filter and mode toggle stay disabled until a result arrives. setProductList and
        // setFilterData re-enable the filter; the mode toggle is enabled only once a non-empty
        // page arrives.
        mTvfilter.setEnabled(false);
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(emptyView);
        mTvCompsite.setSelected(true);
        // Four equal tab slots share the screen width minus 50dp, using integer division. For
        // example, a 1080px display where 50dp is 150px gives (1080 - 150) / 4 = 232px.
        mIndicaterWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4;
        mViewIndicater.getLayoutParams().width = mIndicaterWidth;
        // Set once here. Later reloads only add or replace other keys, so shopId and searchType
        // travel with every request.
        mMapFilter.put("shopId", mWarehouseId);
        mMapFilter.put("searchType", "1");
        mPresenter.getFirstData(mMapFilter);

    }

    private int mIndicaterWidth;

    @Override
    public void setListener() {
        mRefreshRecyclerView.setOnRefreshListener(this);
        mScrollTopView.setOnClickListener(this);
        mCbChangeMode.setOnClickListener(this);
        mTvCompsite.setOnClickListener(this);
        mRelativePrice.setOnClickListener(this);
        mRelativeSales.setOnClickListener(this);
        mTvfilter.setOnClickListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while a fling settles and resumes when the list is idle or
                // dragged by hand.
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
                // The cast works in both modes because GridLayoutManager extends
                // LinearLayoutManager. The scroll-to-top button shows once the first visible
                // position is 13 or more.
                int p = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (p > 12)
                    mScrollTopView.setVisibility(View.VISIBLE);
                else
                    mScrollTopView.setVisibility(View.INVISIBLE);
            }

        });
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.cb_change_style:
                // The position is read before the layout manager changes, so the list can return
                // near the same row after the adapter is set again.
                int p = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // CompoundButton toggles before the click listener runs, so the checked state is
                // already the new one here: unchecked means grid.
                if (!mCbChangeMode.isChecked()) {
                    //网格
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mAdapter.isGrid(true);
                } else {
                    //列表
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.isGrid(false);
                }
                // Setting the adapter again rebinds every row, which lets items pick up the new
                // isGrid flag.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                mRecyclerView.scrollToPosition(p);
                break;
            case R.id.tv_composite: {
                //综合

                if (mCurrentType == TYPE_COMPOSITE)
                    return;
                // This is reached only when switching from another tab, because clicking composite
                // again returns early with no reload. orderBy and sort are set to empty strings
                // rather than removed.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                params.leftMargin = mIndicaterWidth * 0;
                mViewIndicater.requestLayout();
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort", "");
                reload();
            }
            break;
            case R.id.relative_sales: {
                //销量
                if (mCurrentType != TYPE_SALES) {
                    // Unlike composite, a repeat click on sales still reloads, and it skips reset
                    // so the sort layout keeps its state. The sort sent is whatever mRelativeSales
                    // reports after changeStateFirstDown.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    params.leftMargin = mIndicaterWidth * 1;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_SALES;
                mRelativeSales.changeStateFirstDown();
                mMapFilter.put("orderBy", "2");
                mMapFilter.put("sort", mRelativeSales.getSortState());
                reload();
                mTvSales.setSelected(true);
            }
            break;
            case R.id.relative_price: {
                //价格
                if (mCurrentType != TYPE_PRICE) {
                    // Same flow as sales, but with slot 2, changeStateFirstUp and orderBy "1".
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    params.leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                mMapFilter.put("orderBy", "1");
                mMapFilter.put("sort", mRelativePrice.getSortState());
                reload();
                mTvPrice.setSelected(true);
            }
            break;
            case R.id.tv_filter: {
                // Only hands the current filter data to the listener and does not reload.
                // Filtering takes effect later through clickSure. mFilterEntity is still null if
                // setFilterData has not been called.
                if (mListener != null)
                    mListener.clickFilter(mFilterEntity);
            }

            break;
        }
    }

    /**
     * Clears the selection on all four tabs and returns both sort layouts to normal. Callers run
     * it only on a tab change, before selecting the new tab.
     */
    private void reset() {
        mTvPrice.setSelected(false);
        mTvSales.setSelected(false);
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    /**
     * The list is emptied before the request, so an empty first page makes setProductList show the
     * empty view. Load-more stays off until results decide otherwise.
     */
    private void reload() {
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public ShopAllProductPresenter getPresenter() {
        // Created lazily on first call; every later call returns the same instance.
        if (mPresenter == null)
            mPresenter = new ShopAllProductPresenter(getContext(), this);
        return mPresenter;
    }


    /****************************** recyclerview ********************************/

    @Override
    public boolean isCanIntercept(int dy) {
        // dy is ignored. The outer scroll view may intercept only while this list is scrolled to
        // its top.
        return mRecyclerView.computeVerticalScrollOffset() <= 0;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's load flag is switched off just around this call, so pull gestures run
        // without its load indicator, and then it is restored for other requests.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mMapFilter);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        // No map is passed here; which page comes next is left to the presenter.
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    /****************************** IShopAllProductsView ********************************/

    @Override
    public void setProductList(List<ProductBean> products, int pagesize_current) {
        // A pagesize_current of 1 marks a first page, which replaces the rows instead of
        // appending. Both pull directions are completed first.
        mTvfilter.setEnabled(true);
        loadComplete();
        if (pagesize_current == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(products)) {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            // Setting the header wrapper again on a first page replaces the empty wrapper if the
            // previous search had shown it.
            if (pagesize_current == 1)
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            // Pages are expected to hold 20 items. A page of 20 keeps load-more on; a page of 7,
            // for example, ends it with the no-more-products footer.
            if (products.size() != 20)
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            mDatas.addAll(products);
            // The whole accumulated list is posted under "tag_shop_list", not just the new page.
            EventBus.getDefault().post(mDatas, "tag_shop_list");
            mHeaderAndWrapper.notifyDataSetChanged();
        } else {
            // An empty result with nothing shown swaps in the empty view. An empty later page only
            // ends load-more.
            if (mDatas.size() == 0) {
                mRecyclerView.setAdapter(mEmptyWrapper);
                mScrollTopView.setVisibility(View.GONE);

            } else {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        }

    }

    @Override
    public void setProductListFail(int pagesize_current) {
        loadComplete();
        if (pagesize_current == 1) {
            if (mDatas.size() == 0)
                onNetworkError();
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> beans) {
        mTvfilter.setEnabled(true);
        // The filter entity is built from the first list received only; later calls leave it as it
        // is.
        if (mFilterEntity == null) {
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(beans);
        }
    }

    /**
     * Completes both pull directions whichever one started, so either request path can call it.
     */
    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void clickReset() {
        // Removes only the filter keys and does not reload, so orderBy and sort stay in the map.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure(Map<String, Object> map) {
        // Filter values are merged into the map, so any orderBy and sort already
        // set stay in the request.
        mCurrentType = TYPE_FILTER;
        // With mCurrentType set to filter, the next click on any sort tab, composite included,
        // moves the indicator and runs reset.
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        params.leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        mMapFilter.putAll(map);
        reload();
    }

    /**
     * Stores the id under "warehouseId", the key getIntentData reads back.
     */
    public static ShopAllProductsFragment newInstance(String warehosueId) {
        ShopAllProductsFragment fragment = new ShopAllProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setActionListener(ActionListener listener) {
        // Optional: while it is null, taps on the filter tab do nothing.
        mListener = listener;
    }
}
