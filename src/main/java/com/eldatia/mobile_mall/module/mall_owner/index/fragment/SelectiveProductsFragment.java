/*
 * Shows one shop's product list, which can be sorted by composite, sales or price, narrowed by a
 * filter panel, switched between a two-column grid and a single-column list, pulled down to
 * refresh and pulled up to load more pages. Every request goes through the presenter with the
 * shared query map mMapFilter. The shop id comes from the arguments, and the sort tabs and filter
 * callbacks add orderBy, sort and filter keys to the same map. The first page is requested only
 * once, on the first call to onVisible. The presenter then calls back setProductList,
 * setProductListFail or setFilterData to fill the wrapped adapter or show the empty and error
 * states.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.fragment;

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
import com.eldatia.mobile_mall.module.shop.presenter.SelectiveProductPresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopAllProductsView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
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
 * 精选商品列表
 */
public class SelectiveProductsFragment extends BasicFragment
        implements ShopObservableScrollView.CanInterceptListener, IShopAllProductsView,
        PullToRefreshBase.OnRefreshListener<RecyclerView>, ISelectFilterAction {
    /**
     * These values are the mCurrentType codes.
     */
    public static final int TYPE_COMPOSITE = 1;
    public static final int TYPE_FILTER = 4;
    public static final int TYPE_PRICE = 3;
    public static final int TYPE_SALES = 2;
    /**
     * The checkbox holds the layout mode: checked means the single-column list, unchecked means
     * the grid.
     */
    private CheckBox mCbChangeMode;
    private TextView mTvCompsite;
    private ImageView mScrollTopView;
    private TextView mTvPrice;
    private TextView mTvSales;
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    private TextView mTvfilter;
    private View mViewIndicater;
    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    private DividerGridItemDecoration mDividerGrid;
    private SelectiveProductPresenter mPresenter;
    private RelativeLayout mRlFilterContainer;
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private CategoryProductListAdapter mAdapter;

    /**
     * The item list backing mAdapter. It is cleared and refilled in place, so both wrappers see
     * the same list.
     */
    private List<ProductBean> mDatas;
    /**
     * Width of one of four equal tab slots under the sort bar. The indicator's left margin is this
     * width times the tab index: 0, 1, 2 or 3.
     */
    private int mIndicaterWidth;
    /**
     * 1 综合
     * 2 销量
     * 3 价格
     * 4 过滤
     */
    private int mCurrentType = TYPE_COMPOSITE;

    private String mWarehouseId;
    /**
     * Query sent with every first-page request. Keys set by this code are shopId, orderBy and
     * sort. clickSure adds caller-supplied keys, and clickReset removes priceFrom, priceTo and
     * filterList.
     */
    private Map<String, Object> mMapFilter = new HashMap<>();

    /**
     * Filter options passed to the listener when the filter tab is clicked. It stays null until
     * setFilterData first runs.
     */
    private FilterEntity mFilterEntity;

    /**
     * Guards the first load, so becoming visible again does not fetch again, and reloadData does
     * nothing before the first load.
     */
    private boolean mIsLoaded = false;

    private ActionListener mListener;

    /**
     * Read in initView and initHeaderAndFooter for the saved list mode. Both checks must agree so
     * the layout manager and the adapter's grid flag match.
     */
    private CacheConfigOperation operation = new CacheConfigOperation();


    public SelectiveProductsFragment() {
    }

    @Override
    public View initView() {
        // Both layout managers are built up front so the mode toggle can swap them without losing
        // their settings. The grid uses 2 spans.
        View view = View.inflate(getContext(), R.layout.fragment_near_shop_all_product, null);
        mCbChangeMode = (CheckBox) view.findViewById(R.id.cb_change_style);
        mTvCompsite = (TextView) view.findViewById(R.id.tv_composite);
        mScrollTopView = (ImageView) view.findViewById(R.id.iv_scroll_top);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvSales = (TextView) view.findViewById(R.id.tv_sales);
        mRelativeSales = (SortRelativeLayout) view.findViewById(R.id.relative_sales);
        mRelativePrice = (SortRelativeLayout) view.findViewById(R.id.relative_price);
        mTvfilter = (TextView) view.findViewById(R.id.tv_filter);
        mViewIndicater = view.findViewById(R.id.v_indicator);
        mRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.refreshRecyclerView);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        // A saved mode of 1 starts in list mode with the checkbox checked. Any other value starts
        // in grid mode with the divider decoration.
        if (operation.getProductListModel() == 1){
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mCbChangeMode.setChecked(true);
        } else {
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.addItemDecoration(mDividerGrid);
        }
        mRlFilterContainer = (RelativeLayout) view.findViewById(R.id.rl_filter_container);
        initHeaderAndFooter();
        return view;
    }

    /**
     * The adapter is always wrapped in mHeaderAndWrapper, and the refresh view is given that
     * wrapper for its load-more footer. Changes to mDatas must therefore be announced on the
     * wrapper, not on the bare adapter.
     */
    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new CategoryProductListAdapter(getContext(), mDatas);
        if(operation.getProductListModel() == 1){
            mAdapter.isGrid(false);
        } else {
            mAdapter.isGrid(true);
        }
        mAdapter.setShowShare(true);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getIntentData(Intent intent) {
        // Reads the id stored by newInstance under the same key. Without arguments, mWarehouseId
        // stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWarehouseId = bundle.getString("warehouseId");
        }
    }

    @Override
    public void bindData() {
        // 数据加载完成才能被筛选
        mTvfilter.setEnabled(false);
        // The mode toggle stays disabled until a non-empty page arrives in setProductList.
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        // A second wrapper around the same adapter shows the empty layout. setProductList swaps it
        // in only when the first page comes back empty.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(emptyView);
        mTvCompsite.setSelected(true);
        // Example: a 1080 px wide screen where 50 dp is 150 px gives (1080 - 150) / 4 = 232 px per
        // slot. Sales then sits at 232, price at 464 and filter at 696.
        mIndicaterWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4;
        int margin = mIndicaterWidth;
        mViewIndicater.getLayoutParams().width = margin;
        // shopId is read from mWarehouseId here, so it is only set if getIntentData ran before
        // bindData.
        mMapFilter.put("shopId", mWarehouseId);
        // If the fragment is already visible when binding finishes, the first load starts now
        // instead of waiting for the next visibility change.
        if (mIsVisible) {
            onVisible();
        }
    }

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
                // Image loading is paused only while a fling is settling and resumed when the list
                // is idle or dragged, so fast flings do not start image loads.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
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
                // The cast holds in both modes because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // The scroll-to-top button appears once the first visible adapter position is past
                // 12, so from position 13 onward.
                if (firstVisibleItem > 12) {
                    mScrollTopView.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void reloadData() {
        if (mIsLoaded) {
            super.reloadData();
        }
    }

    @Override
    public void onVisible() {
        // Creates the presenter through getPresenter and sends the first request once. Later
        // visibility changes do nothing.
        if (!mIsLoaded) {
            mIsLoaded = true;
            getPresenter().getFirstData(mMapFilter);
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Uses mPresenter directly, which is only set once getPresenter has run, for example
        // through onVisible.
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void onClick(View v) {
        // The position is read before the layout manager is swapped, so the list can scroll back
        // to the same item afterwards.
        switch (v.getId()) {
            case R.id.cb_change_style:
                //得到最先显示的item的位置
                int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                //显示网格布局
                if (!mCbChangeMode.isChecked()) {
                    // The divider is added only in grid mode and removed in list mode, which keeps
                    // it from being added twice.
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mAdapter.isGrid(true);
                } else {
                    //显示线性布局
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.isGrid(false);
                }
                //设置适配器
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                //为了跳转到之前的item位置
                mRecyclerView.scrollToPosition(position);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.relative_price:
                // Switching in from another tab moves the indicator to slot 2 and clears the other
                // tabs. Clicking price again skips that step, and changeStateFirstUp then updates
                // the price sort state, which is sent as sort.
                if (mCurrentType != TYPE_PRICE) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    layoutParams.leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // orderBy "1" means price. The sort value is read after changeStateFirstUp so the
                // request uses the new direction.
                mMapFilter.put("orderBy", "1");
                mMapFilter.put("sort", mRelativePrice.getSortState());
                reload();
                mTvPrice.setSelected(true);
                break;
            case R.id.relative_sales:
                // Works like the price tab, in slot 1 with orderBy "2". The sort state here is
                // advanced by changeStateFirstDown.
                if (mCurrentType != TYPE_SALES) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    layoutParams1.leftMargin = mIndicaterWidth * 1;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_SALES;
                mRelativeSales.changeStateFirstDown();
                mMapFilter.put("orderBy", "2");
                mMapFilter.put("sort", mRelativeSales.getSortState());
                reload();
                mTvSales.setSelected(true);
                break;
            case R.id.tv_composite:
                // A repeat click on composite does nothing. Leaving another tab clears orderBy and
                // sort to empty strings rather than removing the keys.
                if (mCurrentType == TYPE_COMPOSITE) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                layoutParams2.leftMargin = 0;
                mViewIndicater.requestLayout();
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort", "");
                reload();
                break;
            case R.id.tv_filter:
                // mFilterEntity may still be null here if no filter data has arrived. With no
                // listener set, the click does nothing.
                if (mListener != null) {
                    mListener.clickFilter(mFilterEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the selected state of all four tabs and returns both sort widgets to their normal
     * state before a new tab is marked.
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
     * Empties the list, turns off load-more and requests page 1 with the current query. The
     * refresh view then cannot ask for another page before the new first page arrives.
     */
    private void reload() {
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }


    @Override
    public SelectiveProductPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SelectiveProductPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public boolean isCanIntercept(int position) {
        return mRecyclerView.computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's loading flag is off only during this call and is turned back on right
        // after. Only pull-triggered requests are made with it false.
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

    @Override
    public void setProductList(List<ProductBean> list, int currentPage) {
        mTvfilter.setEnabled(true);
        loadComplete();
        // Page 1 replaces the current items. Later pages are appended.
        if (currentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(list)) {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                // On page 1 the header wrapper is set again, which replaces the empty wrapper if
                // an earlier result was empty.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // Fewer items than 20 mean the last page. For example, 13 items turn off load-more.
            // Exactly 20 keeps it on, and an empty next page then reaches the final else branch.
            if (list.size() != 20) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mDatas.addAll(list);
            mHeaderAndWrapper.notifyDataSetChanged();
        } else if (mDatas.size() == 0) {
            mRecyclerView.setAdapter(mEmptyWrapper);
            mScrollTopView.setVisibility(View.GONE);
        } else {
            mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
        }
    }

    @Override
    public void setProductListFail(int currentPage) {
        loadComplete();
        // The network error screen is shown only when the first page fails with nothing on screen.
        // Later failures just stop the refresh indicators.
        if (currentPage == 1 && mDatas.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> filterList) {
        mTvfilter.setEnabled(true);
        // Only the first filter list received is kept. Later calls only re-enable the filter tab.
        if (mFilterEntity == null) {
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(filterList);
        }
    }

    /**
     * Ends both the pull-up and pull-down states, because a response may answer either one.
     */
    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void clickReset() {
        // Removes only the filter keys. shopId, orderBy and sort stay, and no reload happens until
        // clickSure.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure(Map<String, Object> map) {
        // Applies the panel's values by merging them into the query with putAll, so matching keys
        // are overwritten. The indicator moves to slot 3 and page 1 is requested again.
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        layoutParams2.leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        mMapFilter.putAll(map);
        reload();
    }

    /**
     * Stores the id under the key that getIntentData reads back.
     */
    public static SelectiveProductsFragment newInstance(String warehosueId) {
        SelectiveProductsFragment fragment = new SelectiveProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener receives filter-tab clicks. Passing null turns those clicks into no-ops.
     */
    public void setActionListener(ActionListener listener) {
        this.mListener = listener;
    }
}
