/*
 * Shows a shop's activity products in a pull-to-refresh list with four tabs (composite, sales,
 * price, filter), a list/grid toggle and paging, and inserts a header row wherever the sale type
 * changes between products. initView builds the views and adapter, getIntentData hands the
 * argument bean to the presenter, and bindData styles the tabs and seeds the base query in
 * mMapFilter. The first load runs once, on visibility. Each tab click or filter confirmation edits
 * mMapFilter and requests page 1 from the presenter, which answers through setProductList,
 * setProductListFail and setFilterData.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.ActivityProductAdapter;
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
 * Serves as the presenter's view, the pull-refresh listener, the filter panel's callback target
 * and the scroll view's intercept check; BasicFragment routes the tab and toggle clicks to
 * onClick.
 */
public class ActivityProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener
        , IShopAllProductsView, PullToRefreshBase.OnRefreshListener<RecyclerView>, ISelectFilterAction {


    /**
     * Argument key written only by the deprecated factory; bindData reads the rest flag from the
     * param bean instead.
     */
    public static final String EXTRA_REST = "isRest";

    //综合
    public static final int TYPE_COMPOSITE = 1;
    //销量
    public static final int TYPE_SALES = 2;
    //价格
    public static final int TYPE_PRICE = 3;
    //筛选
    public static final int TYPE_FILTER = 4;
    /**
     * Starts at 0, which matches no tab, so the first reloadByComposite call is not skipped by its
     * already-composite check.
     */
    private int mCurrentType = 0;

    //切换图标
    private CheckBox mCbChangeMode;
    //综合
    private TextView mTvCompsite;
    //销量
    private TextView mTvSales;
    //价格
    private TextView mTvPrice;
    //筛选
    private TextView mTvfilter;
    //当前指示器
    private View mViewIndicater;
    //销量相对布局（上下箭头）
    private SortRelativeLayout mRelativeSales;
    //价格相对布局（上下箭头）
    private SortRelativeLayout mRelativePrice;
    //indicater 移动的距离
    private int mIndicaterWidth;
    //RecyclerView
    private RecyclerView mRecyclerView;
    //刷新控件
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    //Adapter
    private ActivityProductAdapter mAdapter;
    //线性布局
    private LinearLayoutManager mLinearLayoutManager;
    //Grid布局
    private GridLayoutManager mGridLayoutManager;
    //筛选点击监听
    private ActionListener mListener;
    //列表Item监听
    private IItemActionListener mItemActionListener;
    //分割线Gird
    private DividerGridItemDecoration mDividerGrid;
    //分割线List
    private DividerItemDecoration mDividerList;
    //头尾包装
    private HeaderAndFooterV2Wrapper mHeaderAndWrapper;
    //回到顶部
    private ImageView mScrollTopView;
    //是否加载
    private boolean mIsLoaded;
    //筛选过滤 bean
    private FilterEntity mFilterEntity;
    //顶部筛选
    private RelativeLayout mRlFilterContainer;
    //参数bean
    private FragmentParamBean mParamBean;
    //filter map
    private Map<String, Object> mMapFilter = new HashMap<>();
    //展示的列表数据
    private List<ProductBean> mDatas;
    private CacheConfigOperation operation = new CacheConfigOperation();
    //presenter
    private WarehouseAllProductPresenter mPresenter;

    /**
     * Shared pool from setRecycledViewPool; it only takes effect if set before initView runs.
     */
    private RecyclerView.RecycledViewPool mPool;

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_warehouse_activity_product, null);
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
        // Lets several lists reuse one pool of item views when the caller supplied one.
        if (mPool != null) {
            mRecyclerView.setRecycledViewPool(mPool);
        }
        // With grid mode's padding, items still draw through the padded edge while scrolling
        // instead of being clipped.
        mRecyclerView.setClipToPadding(false);
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setWidthAndHeightSpace(UIHelper.dip2px(7), UIHelper.dip2px(10));
        mDividerList = new DividerItemDecoration(getContext(), 1);
        mDividerList.setSpace(UIHelper.dip2px(10));
        mRlFilterContainer = (RelativeLayout) view.findViewById(R.id.rl_filter_container);
        // Must run after mRefreshRecyclerView and mRecyclerView are assigned, because it wires the
        // wrapper into both.
        initHeaderAndFooter();
        return view;
    }

    private void initHeaderAndFooter() {
        // Other methods treat this list as the rows on screen: handData compares against its last
        // row and setProductListFail checks its size. The same instance is therefore the one
        // handed to the adapter.
        mDatas = new ArrayList<>();
        mAdapter = new ActivityProductAdapter(getContext(), mDatas);
        // Two cells share the screen width minus 31 dp of padding and gaps; if the screen is 1080
        // px and 31 dp is 93 px, each cell is (1080 - 93) / 2 = 493 px.
        mAdapter.setGridItemWidth((UIHelper.getDisplayWidth() - UIHelper.dip2px(31)) / 2);
        // Scales a 120-unit width against a 375-unit-wide screen, so a 1080 px screen gives 1080 *
        // 120 / 375 = 345.6, truncated to 345 px.
        mAdapter.setListItemWidth((int) (UIHelper.getDisplayWidth() * 120 / 375.0F));
        mHeaderAndWrapper = new HeaderAndFooterV2Wrapper(mAdapter);
        // The wrapper, not the bare adapter, goes to both the refresh view and the RecyclerView,
        // so the load-more footer and the empty view sit around the product rows.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }


    @Override
    public void getIntentData(Intent intentDatas) {
        // The Intent is ignored; the bean comes from the fragment arguments under "bean".
        // mPresenter must already exist here, since setParams is called without a null check.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mParamBean = (FragmentParamBean) arguments.getSerializable("bean");
            mPresenter.setParams(mParamBean);
        }
    }

    @Override
    public void bindData() {
        // Starts in list mode. A checked toggle means list, and onClick reads the state after the
        // tap has flipped it.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCbChangeMode.setChecked(true);
        mAdapter.isGrid(false);
        ColorStateList colorList;
        if (mParamBean.isO2o()) {
            colorList = getResources().getColorStateList(R.color.selector_shop_sort_text_color_3392ff_333_spec);
        } else {
            colorList = getResources().getColorStateList(R.color.selector_shop_sort_text_color_666_spec);
        }
        setDrawableRight();
        setTextColor(colorList);
        mAdapter.setIsO2o(mParamBean.isO2o());
        // The cart button shows only when the bean allows it and the rest flag is off.
        mAdapter.setShowCart(mParamBean.isShowCart() && !mParamBean.isRest());
        mRecyclerView.setNestedScrollingEnabled(true);
        // Filter and mode toggle start disabled. setProductList and setFilterData re-enable the
        // filter once a response arrives.
        mTvfilter.setEnabled(false);
        mCbChangeMode.setEnabled(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        view.setVisibility(View.VISIBLE);
        mHeaderAndWrapper.setEmptyView(view);
        // Four equal tab slots across the screen minus 50 dp; the indicator's left margin is 0, 1,
        // 2 or 3 slots. With 1080 px and 150 px, a slot is 232 px and the price tab sits at 464.
        mIndicaterWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4;
        mViewIndicater.getLayoutParams().width = mIndicaterWidth;
        // Base query keys that stay in the map across every sort and filter change; each request
        // sends the whole map.
        mMapFilter.put("shopId", mParamBean.getShopId());
        mMapFilter.put("searchType", "2");
        mMapFilter.put("saleType", "0");
        // If the fragment is already visible when binding finishes, the first load starts now;
        // otherwise onVisible starts it later.
        if (mIsVisible) {
            onVisible();
        }

    }


    @Override
    public void onVisible() {
        // mIsLoaded makes the composite load run only on the first visibility, and reloadData is
        // ignored until it is set.
        if (!mIsLoaded) {
            mIsLoaded = true;
            reloadByComposite();
        }

    }

    private void setTextColor(ColorStateList colorList) {
        mTvCompsite.setTextColor(colorList);
        mTvPrice.setTextColor(colorList);
        mTvSales.setTextColor(colorList);
        mTvfilter.setTextColor(colorList);
    }

    private void setDrawableRight() {
        Drawable rightDrawablePrice;
        Drawable rightDrawableSale;
        // setCompoundDrawables does not size drawables itself, so each one needs explicit bounds.
        // Both use the price drawable's intrinsic size, taken from the same resource.
        if (mParamBean.isO2o()) {
            rightDrawablePrice = getResources().getDrawable(R.drawable.selecotr_product_sort_bule_drawable);
            rightDrawablePrice.setBounds(0, 0, rightDrawablePrice.getIntrinsicWidth(), rightDrawablePrice.getIntrinsicHeight());
            rightDrawableSale = getResources().getDrawable(R.drawable.selecotr_product_sort_bule_drawable);
            rightDrawableSale.setBounds(0, 0, rightDrawablePrice.getIntrinsicWidth(), rightDrawablePrice.getIntrinsicHeight());
        } else {
            rightDrawablePrice = getResources().getDrawable(R.drawable.selecotr_product_sort_drawable);
            rightDrawablePrice.setBounds(0, 0, rightDrawablePrice.getIntrinsicWidth(), rightDrawablePrice.getIntrinsicHeight());
            rightDrawableSale = getResources().getDrawable(R.drawable.selecotr_product_sort_drawable);
            rightDrawableSale.setBounds(0, 0, rightDrawablePrice.getIntrinsicWidth(), rightDrawablePrice.getIntrinsicHeight());
        }
        mTvPrice.setCompoundDrawables(null, null, rightDrawablePrice, null);
        mTvSales.setCompoundDrawables(null, null, rightDrawableSale, null);
    }

    @Override
    public void reloadData() {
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
        // Passes whatever item listener setActionListener stored earlier, so that call must come
        // before this one for item actions to reach the caller.
        mAdapter.setListener(mItemActionListener);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco image requests pause while a fling settles and resume once the list is
                // idle or under the finger.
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
                int position = layoutManager.findFirstVisibleItemPosition();
                // The back-to-top button appears once the first visible position passes 12 and
                // hides again at 12 or below.
                if (position > 12) {
                    mScrollTopView.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries page 1 with the current sort and filter keys after a full-page network error.
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //列表/网格切换
            case R.id.cb_change_style:
                // Saves the first visible position before the layout manager is swapped, so the
                // view can return there afterwards.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (!mCbChangeMode.isChecked()) {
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
                // Setting the wrapper again makes the RecyclerView rebuild its item views, so the
                // adapter's new grid or list setting shows on every row.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                mRecyclerView.scrollToPosition(firstVisibleItemPosition);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.tv_composite:
                reloadByComposite();
                break;
            case R.id.relative_price:
                // Moving the indicator and clearing the other tabs happens only when switching in
                // from another tab. Repeat taps skip reset, so the sort layout keeps its state and
                // changeStateFirstUp picks the next direction.
                if (mCurrentType != TYPE_PRICE) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    layoutParams.leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // When the bean's FType is 7, price ordering is sent as "2", otherwise "1"; the
                // sales and composite tabs apply the same split with their own codes.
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
            //筛选
            case R.id.tv_filter:
                // Passes the cached filter entity, which stays null until setFilterData has run.
                if (mListener != null) {
                    mListener.clickFilter(mFilterEntity);
                }
                break;
        }

    }

    private void reloadByComposite() {
        // Tapping composite while it is already active sends no new request.
        if (mCurrentType == TYPE_COMPOSITE) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        layoutParams.leftMargin = 0;
        mViewIndicater.requestLayout();
        reset();
        mCurrentType = TYPE_COMPOSITE;
        mTvCompsite.setSelected(true);
        if (mParamBean.getFType() == 7) {
            mMapFilter.put("orderBy", "0");
        } else {
            // For types other than 7, composite order is sent as empty strings for both orderBy
            // and sort.
            mMapFilter.put("orderBy", "");
        }
        mMapFilter.put("sort", "");
        reload();
    }

    private void loadBySale() {
        if (mCurrentType != TYPE_SALES) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
            // The sales indicator sits one slot from the left; as with price, the reset runs only
            // when switching in from another tab.
            layoutParams.leftMargin = mIndicaterWidth * 1;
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

    private void reset() {
        mTvPrice.setSelected(false);
        mTvSales.setSelected(false);
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        // Returns both sort arrows to their neutral state so a newly picked tab starts fresh.
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    private void reload() {
        // Clears the adapter and the footer's no-more state before asking for page 1, so rows from
        // the old order never mix with the new one.
        mAdapter.reset();
        mRefreshRecyclerView.setViewStatus(false, "");
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public WarehouseAllProductPresenter getPresenter() {
        // Created lazily, so the first caller builds the presenter; getIntentData relies on it
        // already existing.
        if (mPresenter == null) {
            mPresenter = new WarehouseAllProductPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public boolean isCanIntercept(int isOnTop) {
        // The argument is ignored; interception is allowed only while the list is scrolled to its
        // very top.
        return mRecyclerView.computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's own loading indicator is off for the call, because the pull view shows
        // its own progress; the flag is restored right after the call returns.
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
    public void setProductList(List<ProductBean> datas, int currentPage) {
        // Any response, even an empty one, enables the filter tab.
        mTvfilter.setEnabled(true);

        if (!ListUtils.isEmpty(datas)) {
            // When new products arrive, the row at the last index of mDatas has its background set
            // to white.
            ViewHolder viewHolder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mDatas.size() - 1);
            if (viewHolder != null && viewHolder instanceof ViewHolder) {
                View convertView = viewHolder.getConvertView();
                convertView.setBackgroundColor(Color.WHITE);
            }
        }

        mAdapter.setDatas(handData(datas, currentPage), currentPage);
        // More pages are offered only when exactly 10 items came back; 7 items, an empty list or
        // null end paging and show the no-more text.
        mRefreshRecyclerView.setViewStatus(null != datas && 10 == datas.size(), "暂无更多商品");
    }

    private List<ProductBean> handData(List<ProductBean> datas, int currentPage) {
        // Empty or null input yields an empty list, which is still passed to setDatas with the
        // page number.
        List<ProductBean> dataList = new ArrayList<>();
        if(ListUtils.isEmpty(datas)){
            return dataList;
        }
        // Page 1 always opens with a header row (item type 1) for the first product's sale type.
        if (currentPage == 1) {
            ProductBean productBean = new ProductBean();
            productBean.setItemType(1);
            productBean.setSaleType(datas.get(0).getSaleType());
            dataList.add(productBean);
        }else{//需要与上一页的最后一个商品比较
            // A later page adds a leading header only when its first sale type differs from the
            // last row already shown, so a section that spans two pages gets one header.
            ProductBean lastProductBean = mDatas.get(mDatas.size() - 1);
            ProductBean currentFirstBean = datas.get(0);
            if (lastProductBean.getSaleType()!=currentFirstBean.getSaleType()) {
                ProductBean productBean = new ProductBean();
                productBean.setItemType(1);
                productBean.setSaleType(currentFirstBean.getSaleType());
                dataList.add(productBean);
            }
        }
        // Each item except the last is added, followed by a header whenever the next item's sale
        // type differs, and the last item is added when i reaches size - 2. Page 1 with sale types
        // A, A, B gives: header A, A, A, header B, B.
        for (int i = 0; i < datas.size() - 1; i++) {
            ProductBean productBean = datas.get(i);
            ProductBean nextBean = datas.get(i + 1);
            dataList.add(productBean);
            if(productBean.getSaleType() != nextBean.getSaleType()) {
                ProductBean newProductBean = new ProductBean();
                newProductBean.setItemType(1);
                newProductBean.setSaleType(nextBean.getSaleType());
                dataList.add(newProductBean);
            }
            if (i == datas.size() - 2) {
                dataList.add(nextBean);
            }
        }
        // A one-item page never enters the loop, so its single product is added here.
        if (datas.size() == 1) {
            dataList.add(datas.get(0));
        }
        return dataList;
    }

    @Override
    public void setProductListFail(int currentPage) {
        mRefreshRecyclerView.setFailStatus();
        // The full-page network error shows only when page 1 failed and nothing is displayed;
        // other failures just mark the footer as failed.
        if (currentPage == 1 && mDatas.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> beans) {
        mTvfilter.setEnabled(true);
        // The filter entity is built from the first response only; later filter data leaves it
        // unchanged.
        if (mFilterEntity == null) {
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(beans);
        }
    }

    public void loadComplete() {
        // Ends both the pull-up and the pull-down animations, whichever one was running.
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    //-----------------------------------------筛选---------------------------------------------------------//
    @Override
    public void clickReset() {
        // Drops only the filter keys and does not reload; the next request goes out without the
        // price range and filter list.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure(Map<String, Object> map) {
        // The filter tab becomes current and the indicator moves to the fourth slot. Only the
        // composite text is deselected here, and the orderBy and sort keys from the last tab stay
        // in the map.
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        layoutParams.leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        // Keys from the panel overwrite any keys of the same name already in the query.
        mMapFilter.putAll(map);
        reload();
    }

    /**
     * 新建一个fragment
     */
    @Deprecated
    public static ActivityProductsFragment newInstance(String warehosueId, boolean isRest) {
        ActivityProductsFragment fragment = new ActivityProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        bundle.putBoolean(EXTRA_REST, isRest);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the bean under "bean", the key getIntentData reads, so FragmentParamBean must be
     * Serializable.
     */
    public static ActivityProductsFragment newInstance(FragmentParamBean fragmentBean) {
        ActivityProductsFragment fragment = new ActivityProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", fragmentBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 设置监听
     *
     * @param listener
     */
    public void setActionListener(ActionListener listener, IItemActionListener itemActionListener) {
        // Call before setListener runs, since setListener passes the item listener to the adapter;
        // the filter listener is only read later, at click time.
        mListener = listener;
        mItemActionListener = itemActionListener;
    }

    @Override
    public void setRefreshEnable(boolean isRefreshEnable) {
        // The null check lets this be called before initView has created the refresh view; such a
        // call does nothing.
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.setPullRefreshEnabled(isRefreshEnable);
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        // Stored only; initView applies it, so set it before the view is created.
        this.mPool = pool;
    }
}
