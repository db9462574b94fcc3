/*
 * Shows a shop's presale product list for the warehouse id passed in the arguments, with
 * composite, sales and price sort tabs, a filter tab, a grid/list toggle and pull-to-refresh
 * paging. initView builds the views and picks the layout from cached config. bindData sets up the
 * empty view, the tab indicator width and the "shopId" query key. onVisible then starts the first
 * presenter load, once. Every query goes through the shared mMapFilter map: each tab click or
 * filter confirmation changes it, and reload() then clears the list and asks the presenter for
 * page one. The presenter reports back through setProductList, setProductListFail and
 * setFilterData, which fill the adapter, switch to the empty view or show the network error.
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
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.product.adapter.CategoryProductListAdapter;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.module.shop.presenter.PresellProductPresenter;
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

public class PresellProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, IShopAllProductsView, PullToRefreshBase.OnRefreshListener<RecyclerView>, ISelectFilterAction {

    /**综合标示*/
    public static final int TYPE_COMPOSITE = 1;
    /**销量标识*/
    public static final int TYPE_SALES = 2;

    /**价格标识*/
    public static final int TYPE_PRICE = 3;

    /**筛选标示*/
    public static final int TYPE_FILTER = 4;

    /**
     * Stored only by the two-argument setActionListener overload.
     */
    private IItemActionListener mItemActionListener;

    private ImageView mScrollTopView;
    private CheckBox mCbChangeMode;

    private TextView mTvCompsite;

    private TextView mTvPrice;

    private TextView mTvSales;

    private TextView mTvfilter;

    private View mViewIndicater;

    private PresellProductPresenter mPresenter;

    private RecyclerView mRecyclerView;

    /**
     * Backing list shared by reference with mAdapter; it is cleared and appended in place, so the
     * wrappers see changes after notifyDataSetChanged.
     */
    private List<ProductBean> mDatas;

    private CategoryProductListAdapter mAdapter;

    private LinearLayoutManager mLinearLayoutManager;

    private GridLayoutManager mGridLayoutManager;

    /**
     * Adapter set on the RecyclerView whenever products exist; mEmptyWrapper replaces it only when
     * the first page comes back empty.
     */
    private HeaderAndFooterWrapper mHeaderAndWrapper;

    private EmptyWrapper mEmptyWrapper;

    /**
     * Read from the "warehouseId" argument and sent to the presenter as the "shopId" query value.
     */
    private String mWarehouseId;

    private SortRelativeLayout mRelativeSales;

    private SortRelativeLayout mRelativePrice;

    /**
     * Built from the first setFilterData call only and passed to the listener when the filter tab
     * is clicked, so it is null until filter data has arrived.
     */
    private FilterEntity mFilterEntity;

    private PullToRefreshRecyclerView mRefreshRecyclerView;

    /**
     * 当前条目类型
     */
    private int mCurrentType = TYPE_COMPOSITE;
    /**
     * 筛选条件参数
     */
    private Map<String, Object> mMapFilter = new HashMap<>();

    private ActionListener mListener;

    /** 商品列表分割线 **/
    private DividerGridItemDecoration mDividerGrid;

    /** 指示器游动的宽度 */
    private int mIndicaterWidth;

    private RelativeLayout mRlFilterContainer;

    /**
     * Ensures onVisible starts the first load only once; reloadData delegates to the base class
     * only after that.
     */
    private boolean mIsLoaded = false;

    /**
     * Supplies the saved product list mode: 1 means single-column list, any other value means the
     * two-column grid.
     */
    private CacheConfigOperation operation = new CacheConfigOperation();

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_near_shop_all_product, null);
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
        // Two-column grid; the linear manager below is the alternative for list mode.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mLinearLayoutManager = new LinearLayoutManager(getContext());

        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);

        //判断一下列表类型
        if (operation.getProductListModel() == 1) {//列表
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mCbChangeMode.setChecked(true);
        } else {// 表格
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // The grid divider is attached only in grid mode and is removed again when switching
            // to list.
            mRecyclerView.addItemDecoration(mDividerGrid);
        }
        mRlFilterContainer = view.findViewById(R.id.rl_filter_container);
        // Must run after mRefreshRecyclerView is found, because it registers the wrapper for
        // scroll loading on it.
        initHeaderAndFooter();
        return view;
    }

    /**
     * Creates the adapter over mDatas and applies the same cached mode as initView, so the item
     * layout matches the layout manager chosen there.
     */
    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new CategoryProductListAdapter(getContext(), mDatas);
        //判断一下列表类型
        if (operation.getProductListModel() == 1) {//列表
            mAdapter.isGrid(false);
        } else {// 表格
            mAdapter.isGrid(true);
        }
        mAdapter.setShowShare(true);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);

    }

    @Override
    public void getIntentData(Intent intent) {
        // Reads the fragment arguments, not the intent; if the bundle or key is absent,
        // mWarehouseId stays null and "shopId" is sent as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWarehouseId = bundle.getString("warehouseId");
        }
    }

    @Override
    public void bindData() {
        // Filter and mode toggle stay disabled until data arrives: any product response re-enables
        // the filter, but the mode toggle is enabled only by a non-empty product page.
        mTvfilter.setEnabled(false);
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(emptyView);
        mTvCompsite.setSelected(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        // Four tabs share the screen width minus 50dp, and each tab's indicator offset is a
        // multiple of this width (composite 0, sales 1, price 2, filter 3). Example: a 1080px
        // screen where dip2px(50) gives 150 yields (1080 - 150) / 4 = 232px per tab.
        mIndicaterWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4;
        layoutParams.width = mIndicaterWidth;
        // Put once here and never removed; reset and clickReset leave it, so every later query
        // keeps the shop id.
        mMapFilter.put("shopId",mWarehouseId);

        // If the fragment is already visible when data is bound, start the first load now rather
        // than waiting for onVisible.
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
                // Fresco image loading is paused during a fling (settling) and resumed when the
                // list is idle or being dragged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds in both modes because GridLayoutManager extends
                // LinearLayoutManager; the scroll-to-top button appears once the first visible
                // index exceeds 12.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (findFirstVisibleItemPosition > 12) {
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
        if (!mIsLoaded) {
            mIsLoaded = true;
            getPresenter().getFirstData(mMapFilter);
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
         // Repeats the first-page request with the current sort and filter keys.
         mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_change_style:
                // The first visible position is captured before the layout manager is swapped so
                // it can be restored afterwards.
                LinearLayoutManager linearLayoutManager1 = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int findFirstVisibleItemPosition1 = linearLayoutManager1.findFirstVisibleItemPosition();
                // By the time onClick runs, the checkbox has already toggled, so unchecked here
                // means the user switched to grid.
                if (!mCbChangeMode.isChecked()) {//切换表格模式
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mAdapter.isGrid(true);
                } else {//切换列表模式
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.isGrid(false);
                }
                // Re-setting the adapter forces every item to rebind with the new grid/list flag.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                mRecyclerView.scrollToPosition(findFirstVisibleItemPosition1);

                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.relative_price:
                // reset returns both sort layouts to normal, so it runs only when switching to
                // price; a repeated price click keeps the layout's state for changeStateFirstUp to
                // update.
                if(mCurrentType != TYPE_PRICE){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    layoutParams.leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // orderBy is "1" for price, "2" for sales and an empty string for composite; sort
                // is read from the layout after its state changes.
                mMapFilter.put("orderBy","1");
                mMapFilter.put("sort",mRelativePrice.getSortState());
                reload();
                // Selected after reload and after any reset, so the tab highlight is not cleared.
                mTvPrice.setSelected(true);
                break;
            case R.id.relative_sales:
                if(mCurrentType != TYPE_SALES){
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    layoutParams1.leftMargin = mIndicaterWidth * 1;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_SALES;
                mRelativeSales.changeStateFirstDown();
                mMapFilter.put("orderBy","2");
                mMapFilter.put("sort",mRelativeSales.getSortState());
                reload();
                mTvSales.setSelected(true);
                break;
            case R.id.tv_composite:
                // Composite has no sort direction, so clicking it again while active does nothing.
                if (mCurrentType == TYPE_COMPOSITE) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                layoutParams2.leftMargin = 0;
                mViewIndicater.requestLayout();
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                // The keys are set to empty strings rather than removed, so they are still sent
                // with the query.
                mMapFilter.put("orderBy","");
                mMapFilter.put("sort","");
                reload();
                break;
            case R.id.tv_filter:
                // The filter entity may still be null here if filter data has not arrived.
                if (mListener != null) {
                    mListener.clickFilter(mFilterEntity);
                }
                break;
        }
    }

    /**
     * Clears the highlight on all four tabs and both sort arrows; it does not touch mMapFilter, so
     * filter keys from clickSure stay when switching sort tabs.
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
     * Empties the list, turns off load-more and redraws before requesting page 1; setProductList
     * with page 1 then refills the list.
     */
    private void reload() {
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false,"");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public PresellProductPresenter getPresenter() {
        // Created lazily here; onVisible reaches it through this method, while the refresh and
        // click paths read mPresenter directly.
        if (mPresenter == null) {
            mPresenter = new PresellProductPresenter(getContext(), this);
        }
        return mPresenter;
    }

    /**
     * 列表滚动到顶部时才允许拦截
     */
    @Override
    public boolean isCanIntercept(int direction) {
        // With no RecyclerView yet, interception is always allowed; the direction argument is not
        // used.
        if (mRecyclerView == null) {
            return true;
        }
        return !(mRecyclerView.computeVerticalScrollOffset() > 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's load flag is false only for this call and is then restored to true, so
        // later tab or filter reloads use the presenter's own loading display again.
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
    public void setProductList(List<ProductBean> beans, int currentPage) {
        mTvfilter.setEnabled(true);
        loadComplete();
        if (currentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(beans)) {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // A full page is taken to be 20 items, so any other size ends paging; if the last page
            // holds exactly 20, load-more stays on until an empty page arrives.
            if (beans.size() != 20) {
                mRefreshRecyclerView.setHasMoreData(false,"暂无更多商品");
            }
            mDatas.addAll(beans);
            mHeaderAndWrapper.notifyDataSetChanged();
        } else if (mDatas.size() == 0) {
            mRecyclerView.setAdapter(mEmptyWrapper);
            mScrollTopView.setVisibility(View.GONE);
        } else {
            mRefreshRecyclerView.setHasMoreData(false,"暂无更多商品");
        }
    }

    @Override
    public void setProductListFail(int currentPage) {
        loadComplete();
        // The error view appears only when page 1 fails with nothing shown; failed later pages or
        // refreshes over existing data just stop the indicators.
        if (currentPage == 1 && mDatas.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> filterListBeans) {
        mTvfilter.setEnabled(true);
        // Only the first filter list is kept; later calls just re-enable the filter tab.
        if (mFilterEntity == null) {
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(filterListBeans);
        }
    }

    /**
     * Both pull directions are completed together, since the caller does not track which one
     * started the load.
     */
    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void clickReset() {
        // Removes only the price range and filter list keys, keeping shopId, orderBy and sort; no
        // reload is triggered here.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure(Map<String, Object> filterMap) {
        // The indicator moves to the fourth slot (three tab widths from the left).
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        layoutParams.leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        // putAll merges into the existing map: keys in filterMap overwrite, while keys absent from
        // it, including orderBy and sort, stay as they were.
        mMapFilter.putAll(filterMap);
        reload();
    }

    /**
     * Stores the id under "warehouseId", the key getIntentData reads back.
     */
    public static PresellProductsFragment newInstance(String warehosueId) {
        PresellProductsFragment fragment = new PresellProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    /**
     * Sets the filter-click listener and also keeps an item action listener.
     */
    public void setActionListener(ActionListener listener, IItemActionListener itemActionListener) {
        mListener = listener;
        mItemActionListener = itemActionListener;
    }
}
