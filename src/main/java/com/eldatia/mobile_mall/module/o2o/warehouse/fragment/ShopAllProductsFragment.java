/*
 * Shows one shop's products in a pull-to-refresh RecyclerView that can switch between a two-column
 * grid and a single list, under a bar of four tabs: composite, sales, price and filter. Each tab
 * writes "orderBy", "sort" or filter entries into the shared mMapFilter, clears the list and asks
 * the presenter for page one. Results come back through setProductList, setProductListFail and
 * setFilterData, and the first load is deferred until the fragment is visible. bindData
 * dereferences mParamBean, so getIntentData must have stored it first.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.ProductListV2Adapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WarehouseAllProductPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IShopAllProductsView;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.FragmentParamBean;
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
 * 仓库-所有商品
 */
public class ShopAllProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, IShopAllProductsView, PullToRefreshBase.OnRefreshListener<RecyclerView>, ISelectFilterAction {
    /**
     * mCurrentType holds one of these tab codes; it starts at 0, matching none, so the first
     * reloadByComposite is not skipped by its early return.
     */
    public static final int TYPE_COMPOSITE = 1;//综合
    public static final int TYPE_SALES = 2;//销量
    public static final int TYPE_PRICE = 3;//价格
    public static final int TYPE_FILTER = 4;//筛选
    private int mCurrentType = 0;
    public static final String EXTRA_REST = "isRest";

    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private EmptyWrapper mEmptyWrapper;
    private DividerGridItemDecoration mDividerGrid;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Backing list shared with the adapter: reload and setProductList change it in place and then
     * notify the header/footer wrapper.
     */
    private List<ProductBean> mDatas;
    private ProductListV2Adapter mAdapter;
    private WarehouseAllProductPresenter mPresenter;
    private DividerItemDecoration mDividerList;
    private RecyclerView mRecyclerView;
    private CheckBox mCbChangeMode;
    private ImageView mScrollTopView;
    private TextView mTvCompsite;
    private SortRelativeLayout mRelativePrice;
    private TextView mTvPrice;
    private TextView mTvSales;
    private SortRelativeLayout mRelativeSales;
    private TextView mTvfilter;
    private RelativeLayout mRlFilterContainer;
    private View mViewIndicater;
    /**
     * Width of one tab slot: a tab's index times this value is the indicator's left margin
     * (composite 0, sales 1, price 2, filter 3).
     */
    private int mIndicaterWidth;
    private ActionListener mListener;
    private FilterEntity mFilterEntity;

    /**
     * Request parameters that build up across calls. bindData puts the base keys, the tab handlers
     * overwrite "orderBy" and "sort", clickSure merges filter entries, and clickReset removes
     * them.
     */
    private Map<String, Object> mMapFilter = new HashMap<>();
    private IItemActionListener mItemActionListener;
    private CacheConfigOperation operation = new CacheConfigOperation();
    private FragmentParamBean mParamBean;
    /**
     * Set on the first onVisible so the initial composite load runs once; reloadData also checks
     * it.
     */
    private boolean mIsLoaded;
    /**
     * Applied only inside initView, so setRecycledViewPool must be called before the view is
     * created to have any effect.
     */
    private RecyclerView.RecycledViewPool mPool;

    public ShopAllProductsFragment() {
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_warehouse_all_product, null);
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
        // Reuses the pool handed in from outside so item views can be shared with other lists that
        // use the same pool.
        if (mPool != null) {
            mRecyclerView.setRecycledViewPool(mPool);
        }
        mRecyclerView.setClipToPadding(false);
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mDividerGrid = new DividerGridItemDecoration(getContext());
        // Grid spacing matches the padding set in bindData and onClick: 12dp on each side plus a
        // 7dp gap between the two columns.
        mDividerGrid.setWidthAndHeightSpace(UIHelper.dip2px(7), UIHelper.dip2px(10));
        mDividerList = new DividerItemDecoration(getContext(), 1);
        mDividerList.setSpace(UIHelper.dip2px(10));
        mRlFilterContainer = (RelativeLayout) view.findViewById(R.id.rl_filter_container);
        initHeaderAndFooter();
        return view;
    }

    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new ProductListV2Adapter(getContext(), mDatas);
        // Each grid cell gets half of the display width minus 31dp (12 + 12 side padding + 7 gap).
        // For example, on a 1080px screen at density 3: (1080 - 93) / 2 = 493px.
        mAdapter.setGridItemWidth((UIHelper.getDisplayWidth() - UIHelper.dip2px(31)) / 2);
        mAdapter.setListItemWidth(UIHelper.dip2px(120));
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // This wrapper is the adapter shown whenever there is data; the refresh view uses it for
        // scroll-triggered paging.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getIntentData(Intent intent) {
        // Reads only the "bean" argument and ignores the intent. When arguments exist, mPresenter
        // must already be non-null here.
        Bundle bundle = getArguments();
        if (bundle!=null) {
            mParamBean = (FragmentParamBean) bundle.getSerializable("bean");
            mPresenter.setParams(mParamBean);
        }
    }


    @Override
    public void bindData() {
        // A stored mode of 1 means list; any other value falls through to the grid. Only the grid
        // branch adds a divider and padding.
        int oldProductListM = operation.getProductListModel();
        //未选中切换view动作  说明是List样式动作
        if (oldProductListM == 1) {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mCbChangeMode.setChecked(true);
            mAdapter.isGrid(false);
        } else {
            //初始化默认的RecyclerView
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setPadding(UIHelper.dip2px(12), UIHelper.dip2px(7), UIHelper.dip2px(12), 0);
            mRecyclerView.addItemDecoration(mDividerGrid);
            mCbChangeMode.setChecked(false);
            mAdapter.isGrid(true);
        }
        ColorStateList selectColor;
        // The o2o flag picks which colour selector the sort tabs use.
        if (mParamBean.isO2o()) {
            selectColor = getResources().getColorStateList(R.color.selector_shop_sort_text_color_3392ff_333_spec);
        } else {
            selectColor = getResources().getColorStateList(R.color.selector_shop_sort_text_color_666_spec);
        }
        setDrawableRight();
        setTextColor(selectColor);
        mAdapter.setIsO2o(mParamBean.isO2o());
        mAdapter.setShowCart(mParamBean.isShowCart() && !mParamBean.isRest());
        mRecyclerView.setNestedScrollingEnabled(true);
        // The filter tab and mode toggle stay disabled until setProductList or setFilterData turns
        // them back on.
        mTvfilter.setEnabled(false);//在数据没有加载完成的时候 不允许点击
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        // This empty wrapper replaces the header/footer wrapper only when page one returns no
        // products.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(emptyView);
        // Assigns the indicator width and keeps it for margin maths. For example, 1080px at
        // density 3: (1080 - 150) / 4 = 232px, so the price tab's offset is 464px.
        mIndicaterWidth = mViewIndicater.getLayoutParams().width = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4;
        mMapFilter.put("shopId", mParamBean.getShopId());
        mMapFilter.put("searchType", "2");
        mMapFilter.put("saleType", "0");
        // If the fragment is already visible when binding, start the first load now; otherwise
        // onVisible starts it later.
        if (mIsVisible) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        if (!mIsLoaded) {
            mIsLoaded = true;
            reloadByComposite();//切换至综合排序
        }

    }

    /**
     * 设置颜色
     *
     * @param color
     */
    private void setTextColor(ColorStateList color) {
        mTvCompsite.setTextColor(color);
        mTvPrice.setTextColor(color);
        mTvSales.setTextColor(color);
        mTvfilter.setTextColor(color);
    }

    /**
     * 设置合适的图片
     */
    private void setDrawableRight() {
        // setCompoundDrawables draws nothing unless bounds are set, so each drawable is sized to
        // its intrinsic size. Both come from the same resource, so drawable1's size fits
        // drawable2.
        Drawable drawable1, drawable2;
        if (mParamBean.isO2o()) {
            drawable1 = getResources().getDrawable(R.drawable.selecotr_product_sort_bule_drawable);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            drawable2 = getResources().getDrawable(R.drawable.selecotr_product_sort_bule_drawable);
            drawable2.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        } else {
            drawable1 = getResources().getDrawable(R.drawable.selecotr_product_sort_drawable);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            drawable2 = getResources().getDrawable(R.drawable.selecotr_product_sort_drawable);
            drawable2.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        }
        mTvPrice.setCompoundDrawables(null, null, drawable1, null);
        mTvSales.setCompoundDrawables(null, null, drawable2, null);
    }

    @Override
    public void reloadData() {
        // Ignores reload requests that arrive before the first load has happened.
        if (mIsLoaded) {
            super.reloadData();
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
        mAdapter.setListener(mItemActionListener);
        //滑动惯性中暂停图片加载，停止或拖动时恢复
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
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
                // The cast holds in both modes because GridLayoutManager extends
                // LinearLayoutManager; the scroll-to-top button appears once the first visible
                // position is past 12.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 12) {
                    mScrollTopView.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries page one with whatever sort and filter are currently in the map.
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cb_change_style:
                // Captures the first visible position before the layout manager changes so the
                // list can be scrolled back to it afterwards.
                LinearLayoutManager layoutManagerList = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisiblePosition = 0;
                firstVisiblePosition = layoutManagerList.findFirstVisibleItemPosition();

                // The click has already toggled the checkbox: unchecked now means switch to the
                // grid, and checked means switch to the list.
                if (!mCbChangeMode.isChecked()) {//未选中切换view动作  说明是List样式动作
                    mRecyclerView.removeItemDecoration(mDividerList);
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mRecyclerView.setPadding(UIHelper.dip2px(12), UIHelper.dip2px(7), UIHelper.dip2px(12), 0);
                    mAdapter.isGrid(true);
                } else {
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mRecyclerView.setPadding(0, 0, 0, 0);
                    mAdapter.isGrid(false);
                }
                // Setting the adapter again forces every row to rebind with the new grid or list
                // item layout.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                mRecyclerView.scrollToPosition(firstVisiblePosition);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.relative_price:
                // The indicator moves and the tabs reset only when switching from another tab. A
                // repeated tap keeps the SortRelativeLayout state, so changeStateFirstUp works
                // from the previous direction.
                if (mCurrentType != TYPE_PRICE) {
                    RelativeLayout.LayoutParams paramsTemp = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    paramsTemp.leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // An fType of 7 uses a different set of "orderBy" codes: here "2" instead of "1".
                // Sales and composite follow the same pattern.
                if (mParamBean.getFType() == 7) {
                    mMapFilter.put("orderBy", "2");
                } else {
                    mMapFilter.put("orderBy", "1");
                }
                mMapFilter.put("sort", mRelativePrice.getSortState());
                reload();
                mTvPrice.setSelected(true);
                break;
            case R.id.relative_sales:
                loadBySale();
                break;
            case R.id.tv_composite:
                reloadByComposite();
                break;
            case R.id.tv_filter:
                // mFilterEntity stays null until setFilterData has run, so the listener may
                // receive null.
                if (mListener != null) {
                    mListener.clickFilter(mFilterEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 综合排序
     */
    private void reloadByComposite() {
        // Tapping composite while it is already active does nothing. After a filter is applied
        // (TYPE_FILTER), it reloads but keeps the merged filter keys in the map.
        if (mCurrentType == TYPE_COMPOSITE) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        params.leftMargin = 0;
        mViewIndicater.requestLayout();
        reset();
        mCurrentType = TYPE_COMPOSITE;
        mTvCompsite.setSelected(true);
        if (mParamBean.getFType() == 7) {
            mMapFilter.put("orderBy", "0");
        } else {
            mMapFilter.put("orderBy", "");
        }
        // An empty "sort" clears any direction left over from the price or sales tab.
        mMapFilter.put("sort", "");
        reload();
    }

    /**
     * 按照销量
     */
    private void loadBySale() {
        // Same steps as the price tab but for slot 1; changeStateFirstDown sets the direction that
        // is sent as "sort".
        if (mCurrentType != TYPE_SALES) {
            RelativeLayout.LayoutParams paramsTemp = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
            paramsTemp.leftMargin = mIndicaterWidth * 1;
            mViewIndicater.requestLayout();
            reset();
        }
        mCurrentType = TYPE_SALES;
        mRelativeSales.changeStateFirstDown();
        if (mParamBean.getFType() == 7) {
            mMapFilter.put("orderBy", "3");
        } else {
            mMapFilter.put("orderBy", "2");
        }
        mMapFilter.put("sort", mRelativeSales.getSortState());
        reload();
        mTvSales.setSelected(true);
    }

    /**
     * Deselects all four tabs and returns both sort widgets to their neutral state before a new
     * tab is highlighted.
     */
    private void reset() {
        mTvPrice.setSelected(false);
        mTvSales.setSelected(false);
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    private void reload() {
        // Clears the rows and turns off load-more before requesting page one, so a pull-up cannot
        // ask for the next page of the old query.
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public WarehouseAllProductPresenter getPresenter() {
        // Created lazily on first call; getIntentData and the refresh callbacks use mPresenter
        // directly and depend on this having run.
        if (mPresenter == null) {
            mPresenter = new WarehouseAllProductPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public boolean isCanIntercept(int dealEvent) {
        boolean k;
        // Lets the enclosing scroll view take touch events only while this list is scrolled to its
        // top (offset 0 or less).
        k = mRecyclerView.computeVerticalScrollOffset() <= 0;
        return k;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's show-load flag is cleared only around this call and restored right after
        // it.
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
    public void setProductList(List<ProductBean> beanList, int currentPage) {

        // Page one replaces the rows. A page with other than 10 items ends paging: 7 items show
        // "no more", while exactly 10 leave load-more on. An empty page one shows the empty
        // wrapper; an empty later page just ends paging.
        mTvfilter.setEnabled(true);
        loadComplete();
        if (currentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(beanList)) {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            if (beanList.size() != 10) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mDatas.addAll(beanList);
            mHeaderAndWrapper.notifyChange();
        } else {
            if (mDatas.size() == 0) {
                mRecyclerView.setAdapter(mEmptyWrapper);
                mScrollTopView.setVisibility(View.GONE);
            } else {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        }
    }

    @Override
    public void setProductListFail(int currentPage) {
        loadComplete();
        if (currentPage == 1 && mDatas.size() == 0) {
            onNetworkError();//数据全无, 提示网络错误
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> filterList) {
        // Only the first filter list is kept, because later calls find mFilterEntity already set
        // and skip it.
        mTvfilter.setEnabled(true);
        if (mFilterEntity == null) {
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(filterList);
        }
    }

    /**
     * Ends both pull directions, since the same callbacks serve refresh and load-more.
     */
    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void clickReset() {
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure(Map<String, Object> map) {
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        params.leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        mMapFilter.putAll(map);
        reload();
    }

    @Deprecated
    public static ShopAllProductsFragment newInstance(String warehosueId, boolean isRest) {
        ShopAllProductsFragment shopAllProductsFragment = new ShopAllProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        bundle.putBoolean("isRest", isRest);
        // getIntentData reads only "bean": the old callers' shop and rest state go in as one
        FragmentParamBean paramBean = new FragmentParamBean();
        paramBean.setShopId(warehosueId);
        paramBean.setRest(isRest);
        paramBean.setO2o(true);
        paramBean.setShowCart(true);
        paramBean.setFType(2);
        bundle.putSerializable("bean", paramBean);
        shopAllProductsFragment.setArguments(bundle);
        return shopAllProductsFragment;
    }

    /**
     * Everything the fragment reads at startup comes from the "bean" argument set here.
     */
    public static ShopAllProductsFragment newInstance(FragmentParamBean paramBean) {
        ShopAllProductsFragment shopAllProductsFragment = new ShopAllProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", paramBean);
        shopAllProductsFragment.setArguments(bundle);
        return shopAllProductsFragment;
    }

    /**
     * mListener is read on each filter tap, but mItemActionListener reaches the adapter only in
     * setListener, so it must be set before that runs.
     */
    public void setActionListener(ActionListener listener, IItemActionListener itemActionListener) {
        mListener = listener;
        mItemActionListener = itemActionListener;
    }

    @Override
    public void setRefreshEnable(boolean isEnable) {
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.setPullRefreshEnabled(isEnable);
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        this.mPool = pool;
    }
}
