/*
 * Lists a warehouse's products in a pull-to-refresh RecyclerView, with tabs that sort by
 * composite, sales or price, a filter panel, and a toggle between one-column and two-column
 * layout. Every query parameter lives in mMapFilter: the arguments put searchType, bindData adds
 * shopId, tab clicks set orderBy and sort, and clickSure merges in filter choices. Each load hands
 * this map to PresellAndPositiveProductPresenter. Changing the sort or filter goes through reload,
 * which empties mDatas and requests the first page again. The presenter reports back through
 * setProductList, setProductListFail and setFilterData, and the list switches between
 * mHeaderAndWrapper and mEmptyWrapper, which both wrap the same mAdapter over mDatas.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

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
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseProductListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.PresellAndPositiveProductPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IShopAllProductsView;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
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
 * 仓库预售和经销商品列表得fragment
 */

public class PresellAndPositiveProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, IShopAllProductsView, PullToRefreshBase.OnRefreshListener<RecyclerView>, ISelectFilterAction {
    /**
     * Width of one tab slot for the indicator; the indicator for slot n starts at n times this
     * width.
     */
    private int mIndicaterWidth;
    private View mViewIndicater;
    private ImageView mScrollTopView;//滑动到顶部
    private TextView mTvCompsite, mTvSales, mTvPrice, mTvfilter;//!综合 !销量 !价格 筛选
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    private RelativeLayout mRlFilterContainer;
    /**
     * Checked means the one-column list layout, and unchecked the two-column grid.
     */
    private CheckBox mCbChangeMode;//切换列表格子显示
    private boolean mIsLoaded;
    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    /**
     * Rows shown by mAdapter, cleared and refilled in place by reload and setProductList.
     */
    private List<ProductBean> mDatas;
    private WarehouseProductListAdapter mAdapter;
    private DividerGridItemDecoration mDividerGrid;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private PresellAndPositiveProductPresenter mPresenter;
    private String mWarehouseId;
    public static final int TYPE_COMPOSITE = 1;//综合
    public static final int TYPE_SALES = 2;//销量
    public static final int TYPE_PRICE = 3;  //价格
    public static final int TYPE_FILTER = 4;  //筛选
    /**
     * The active tab: it lets a repeat composite click be skipped and decides whether a tab click
     * must move the indicator and reset the other tabs.
     */
    private int mCurrentType = TYPE_COMPOSITE;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private FilterEntity mFilterEntity;
    private EmptyWrapper mEmptyWrapper;
    private ActionListener mListener;
    /**
     * Query parameters sent with every load; keys are overwritten as sorting and filtering change,
     * so earlier values stay unless they are replaced or removed.
     */
    private Map<String, Object> mMapFilter = new HashMap<>();
    private CacheConfigOperation operation = new CacheConfigOperation();
    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_warehouse_presell, null);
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
        mRlFilterContainer = (RelativeLayout) view.findViewById(R.id.rl_filter_container);
        initHeaderAndFooter();
        return view;
    }

    /**
     * Starts in list mode to match the checked toggle; both wrappers hold this same adapter, so
     * the mode flags set here apply whichever wrapper is attached.
     */
    private void initHeaderAndFooter() {
        //设置view数据源
        mDatas = new ArrayList<>();
        mAdapter = new WarehouseProductListAdapter(getContext(), mDatas);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCbChangeMode.setChecked(true);
        mAdapter.isGrid(false);
        mAdapter.setShowCart(false);
        mAdapter.setIsO2o(false);
        mAdapter.setShowShare(true);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRefreshRecyclerView.setScrollLoadEnabled(true,mHeaderAndWrapper);
    }

    @Override
    public void getIntentData(Intent intent) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWarehouseId = bundle.getString("warehouseId");
            mMapFilter.put("searchType", bundle.getString("searchType"));
        }
    }

    /**
     * 开始绑定数据
     */
    @Override
    public void bindData() {
        // The filter and layout toggle stay disabled until data arrives: setProductList or
        // setFilterData enables the filter, and only a non-empty list enables the toggle.
        mTvfilter.setEnabled(false);
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        view.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(view);

        mTvCompsite.setSelected(true);
        // The three tabs share the screen width minus 50dp. On a 1080px screen where dip2px(50)
        // gives 150, each slot is (1080 - 150) / 3 = 310px, which puts the indicator at 0, 310 and
        // 620 for the tabs and 930 for the filter.
        mViewIndicater.getLayoutParams().width = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 3;
        mIndicaterWidth = mViewIndicater.getLayoutParams().width;

        // shopId must be in the map before onVisible issues the first request below.
        mMapFilter.put("shopId", mWarehouseId);
        if (mIsVisible) {
            onVisible();
        }
    }

    /**
     * 对用戶可見時開始加載
     */
    @Override
    public void onVisible() {
        if (!mIsLoaded) {
            // The first page loads only once; later sorting and refreshing go through reload and
            // the pull callbacks.
            mIsLoaded = true;
            mPresenter.getFirstData(mMapFilter);
        }
    }

    /**
     * 重新加载數據
     */
    @Override
    public void reloadData() {
        if (mIsLoaded) {
            super.reloadData();//重新加载数据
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
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //滑动时加载图片
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //如果是平滑滑动就不需要加载中间的任务
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast also works in grid mode, because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The button shows when the first visible row index is above 12, for example 13,
                // and is hidden otherwise.
                if (firstVisiblePosition > 12) {
                    //显示滚动到顶部
                    mScrollTopView.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 重新加载逻辑
     */
    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_change_style:
                // The first visible row is saved before the layout managers are swapped, so the
                // user keeps their place.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The CheckBox has already toggled when the click arrives, so unchecked here means
                // the user just chose grid mode; the divider is added only for the grid and
                // removed when going back.
                if (!mCbChangeMode.isChecked()) {
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mAdapter.isGrid(true);
                } else {
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.isGrid(false);
                }
                //设置adapter必须设置
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                //滑动到之前的位置
                mRecyclerView.scrollToPosition(firstVisiblePosition);
                break;

            case R.id.tv_composite:
                // Composite has no sort direction, so clicking it again is ignored; switching to
                // it clears orderBy and sort to empty strings.
                if (mCurrentType == TYPE_COMPOSITE) return;
                RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                imageLayoutParams.leftMargin = 0;
                mViewIndicater.requestLayout();
                //改变上一个的颜色
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);

                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort", "");
                reload();
                break;

            case R.id.relative_price:
                // Unlike composite, repeated price clicks still reload, using the sort state the
                // layout reports after changeStateFirstUp; the indicator moves and the other tabs
                // reset only when coming from another tab.
                if (mCurrentType != TYPE_PRICE) {
                    imageLayoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    imageLayoutParams.leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // The price tab sends orderBy 1, while loadBySale sends 2 for sales.
                mMapFilter.put("orderBy", "1");
                mMapFilter.put("sort", mRelativePrice.getSortState());
                reload();
                mTvPrice.setSelected(true);
                break;
            case R.id.relative_sales:
                loadBySale();
                break;
            case R.id.tv_filter:
                // With no listener nothing happens; mFilterEntity can still be null if
                // setFilterData hasn't run yet.
                if (mListener != null) {
                    mListener.clickFilter(mFilterEntity);
                }
                break;
        }
    }

    //!综合 !销量
    private void loadBySale() {
        // Follows the same pattern as the price tab, with the indicator one slot in and orderBy 2.
        if (mCurrentType != TYPE_SALES) {
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
            imageLayoutParams.leftMargin = mIndicaterWidth * 1;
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

    /**
     * Clears every tab's highlight and returns both sort layouts to their unsorted look before a
     * new tab is selected.
     */
    private void reset() {
        mTvPrice.setSelected(false);
        mTvSales.setSelected(false);
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);//恢复点击前的状态
        mRelativePrice.setmSortNormal(true);//恢复点击前的状态
    }

    private void reload() {
        // Old rows and the load-more state are cleared before the new first page is requested with
        // the current map.
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public PresellAndPositiveProductPresenter getPresenter() {
        // Created lazily; the other callbacks use mPresenter directly, so this must run before any
        // load.
        if (mPresenter == null) {
            mPresenter = new PresellAndPositiveProductPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public boolean isCanIntercept(int direction) {
        // The outer scroll view may intercept only while the list is scrolled to its very top, and
        // never before the RecyclerView exists.
        return mRecyclerView != null && mRecyclerView.computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // mIsShowLoad is false only while the request is issued and is set back to true right
        // after.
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
    public void setProductList(List<ProductBean> list, int offset) {
        mTvfilter.setEnabled(true);
        loadComplete();
        // An offset of 1 marks a first page, which replaces whatever was shown.
        if (offset == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (ListUtils.isEmpty(list)) {
            // When there is nothing to show at all, the empty wrapper is swapped in; an empty
            // later page just marks the end of the list.
            if (mDatas.size() == 0) {
                //展示空页面
                mRecyclerView.setAdapter(mEmptyWrapper);
                mScrollTopView.setVisibility(View.GONE);
            } else {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        } else {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            // A first page may follow an empty result, so the header wrapper is put back in place
            // of mEmptyWrapper.
            if (offset == 1) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // A full page is exactly 20 items; any other size, for example 7, means there is no
            // next page.
            if (list.size() != 20)
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");

            mDatas.addAll(list);
            mHeaderAndWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setProductListFail(int offset) {
        loadComplete();
        // A failed later page, or a failed refresh while rows are already shown, keeps the current
        // list and only stops the refresh indicators.
        if (offset == 1 && mDatas.size() == 0) {
            //首页加载失败显示错误界面
            onNetworkError();
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> filterList) {
        mTvfilter.setEnabled(true);
        // Only the first filter list is kept; later calls just re-enable the filter button.
        if (mFilterEntity == null) {
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(filterList);
        }
    }

    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }


    @Override
    public void clickReset() {
        // Drops only the price range and filter keys; orderBy, sort, shopId and searchType stay in
        // the map.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure(Map<String, Object> map) {
        // Moves the indicator to the fourth slot, after the three sort tabs, and merges the chosen
        // filters into the existing map, so the current sort keys are sent along with them.
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        imageLayoutParams.leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        mMapFilter.putAll(map);
        reload();
    }

    public static PresellAndPositiveProductsFragment newInstance(String warehosueId, String searchType) {
        PresellAndPositiveProductsFragment fragment = new PresellAndPositiveProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        bundle.putString("searchType", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setActionListener(ActionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        // Guards calls that arrive before initView has created the view.
        if (mRefreshRecyclerView != null){
            mRefreshRecyclerView.setPullRefreshEnabled(enable);
        }
    }
}
