/*
 * Shows the products of one shop, whose warehouse id arrives through newInstance arguments. The
 * screen has composite, sales, price and filter tabs, a grid/list toggle, pull-down refresh and
 * scroll loading. All request parameters live in mMapFilter, one map shared by the first load, tab
 * changes, filter confirm and reset. Every load hands the whole map to the presenter, which
 * reports back through setProductList, setProductListFail and setFilterData. bindData uses
 * mPresenter and mWarehouseId, so it relies on getPresenter and getIntentData having run before
 * it. Filter taps are passed to the host through ActionListener, and the host answers with
 * clickReset or clickSure.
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
import com.eldatia.mobile_mall.module.shop.presenter.ShopAllProductPresenter;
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
 * Desc    附近档口全部商品页面
 */
public class NearShopAllProductsFragment extends BasicFragment
        implements ShopObservableScrollView.CanInterceptListener,
        IShopAllProductsView, PullToRefreshBase.OnRefreshListener<RecyclerView>,
        ISelectFilterAction {

    private CheckBox mCbChangeMode;
    private TextView mTvCompsite;
    private ImageView mScrollTopView;
    private PullToRefreshRecyclerView mRefreshRecyclerView;

    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private TextView mTvPrice;
    private TextView mTvSales;
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    private DividerGridItemDecoration mDividerGrid;
    private TextView mTvfilter;
    private RelativeLayout mRlFilterContainer;
    /**
     * Holds the saved list style. Product list model 1 means linear; any other value means grid.
     */
    private CacheConfigOperation operation = new CacheConfigOperation();

    /**
     * mCurrentType holds one of these values. A tab tap moves the indicator and resets the other
     * tabs only when the type actually changes.
     */
    public static final int TYPE_COMPOSITE = 1;//综合
    public static final int TYPE_SALES = 2;//销量
    public static final int TYPE_PRICE = 3;//价格
    public static final int TYPE_FILTER = 4;//筛选
    private int mCurrentType = TYPE_COMPOSITE;
    private View mViewIndicater;
    //适配器相关
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    /**
     * This list backs mAdapter, and both wrappers wrap that same adapter. Changes made here show
     * up once mHeaderAndWrapper is notified.
     */
    private List<ProductBean> mDatas;
    /**
     * This wrapper is used only when a load returns nothing and no products are shown yet.
     */
    private EmptyWrapper mEmptyWrapper;
    private CategoryProductListAdapter mAdapter;
    private ShopAllProductPresenter mPresenter;
    /**
     * Width of one of four tab slots. A slot index (0 composite, 1 sales, 2 price, 3 filter) times
     * this value gives the indicator's left margin.
     */
    private int mIndicaterWidth;
    /**
     * Request parameters. They accumulate across sort and filter changes and are resent in full on
     * every load.
     */
    private Map<String, Object> mMapFilter = new HashMap<>();
    private String mWarehouseId;
    private FilterEntity mFilterEntity;
    private ActionListener mListener;

    @Override
    public View initView() {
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
        //recyclerview
        mRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.refreshRecyclerView);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();

        // Both layout managers are created once and swapped by the mode toggle. The grid has two
        // columns.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        //Item分割线配置类
        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);

        //根据记录配置类viewModel显示布局样式
        if (operation.getProductListModel() == 1) {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mCbChangeMode.setChecked(true);
        } else {
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.addItemDecoration(mDividerGrid);
        }

        mRlFilterContainer = (RelativeLayout) view.findViewById(R.id.rl_filter_container);
        //设置适配器
        initHeaderAndFooter();
        return view;
    }

    //初始化头部和底部
    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new CategoryProductListAdapter(getContext(), mDatas);
        //设置布局样式 1代表线性
        if (operation.getProductListModel() == 1) {
            // The adapter is told the layout style so its items match the layout manager chosen in
            // initView.
            mAdapter.isGrid(false);
        } else {
            mAdapter.isGrid(true);
        }
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The pull-to-refresh view receives the header/footer wrapper, not the bare adapter, with
        // scroll loading enabled.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getIntentData(Intent intent) {
        // The id is read from fragment arguments set by newInstance, not from the intent. With no
        // arguments mWarehouseId stays null and is sent as shopId.
        Bundle bundle = getArguments();

        if (bundle != null) {
            mWarehouseId = bundle.getString("warehouseId");
        }

    }

    @Override
    public void bindData() {
        // Filter and mode toggle stay disabled until a first response arrives. setProductList and
        // setFilterData re-enable the filter, and only a non-empty list re-enables the toggle.
        mTvfilter.setEnabled(false);
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.
                layout_category_product_list_empty, mRecyclerView, false);
        view.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(view);
        mTvCompsite.setSelected(true);
        //设置指示器
        mIndicaterWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4;
        mViewIndicater.getLayoutParams().width = mIndicaterWidth;
        // shopId and searchType are the fixed keys. Sort and filter keys are added to the map
        // later.
        mMapFilter.put("shopId", mWarehouseId);
        mMapFilter.put("searchType", "1");
        //加载第一页
        mPresenter.getFirstData(mMapFilter);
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
                // Fresco image loading pauses during a fling and resumes when the user drags or
                // scrolling stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖拽
                    case RecyclerView.SCROLL_STATE_IDLE://空闲
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast works in both modes because GridLayoutManager extends
                // LinearLayoutManager. The scroll-to-top button appears once the first visible
                // position is past 12.
                int pos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (pos > 12) {
                    mScrollTopView.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                }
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
            case R.id.cb_change_style:
                //切换状态时保持原有位置
                int firstpos = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                // CheckBox toggles before the click listener runs, so an unchecked box here means
                // the user just switched to grid.
                if (!mCbChangeMode.isChecked()) {//网格
                    mRecyclerView.addItemDecoration(mDividerGrid);//添加分割线
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mAdapter.isGrid(true);
                } else {//线性
                    mRecyclerView.removeItemDecoration(mDividerGrid);//去除分割线
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.isGrid(false);
                }
                // Setting the adapter again makes every item rebind with the style just passed to
                // isGrid.
                mRecyclerView.setAdapter(mHeaderAndWrapper);//重新setAdapter;
                mRecyclerView.scrollToPosition(firstpos);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.relative_price:
                // Only a switch from another tab moves the indicator to slot 2 and resets the
                // tabs. Every tap, including a repeat on the price tab, calls changeStateFirstUp,
                // reads the sort state again and reloads.
                if (mCurrentType != TYPE_PRICE) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            mViewIndicater.getLayoutParams();
                    params.leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // orderBy "1" sorts by price and "2" sorts by sales. Composite clears both orderBy
                // and sort to "".
                mMapFilter.put("orderBy", "1");
                mMapFilter.put("sort", mRelativePrice.getSortState());
                reload();
                mTvPrice.setSelected(true);
                break;
            case R.id.relative_sales:
                if (mCurrentType != TYPE_SALES) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            mViewIndicater.getLayoutParams();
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
                break;
            case R.id.tv_composite:
                // Tapping composite while it is already active returns early, with no reload.
                if (mCurrentType != TYPE_COMPOSITE) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            mViewIndicater.getLayoutParams();
                    params.leftMargin = 0;
                    mViewIndicater.requestLayout();
                    reset();
                } else {
                    return;
                }
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort", "");
                reload();
                break;
            case R.id.tv_filter:
                // mFilterEntity stays null until setFilterData has run, and it is passed to the
                // host as is.
                if (mListener != null) {
                    mListener.clickFilter(mFilterEntity);
                }
                break;
        }
    }

    //重置状态
    private void reset() {
        mTvPrice.setSelected(false);
        mTvSales.setSelected(false);
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    //重新加载页面
    private void reload() {
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public ShopAllProductPresenter getPresenter() {
        // The presenter is created lazily and then reused for every load.
        if (mPresenter == null) {
            mPresenter = new ShopAllProductPresenter(getContext(), this);
        }
        return mPresenter;
    }


    //拦截down事件，处理滑动冲突
    @Override
    public boolean isCanIntercept(int tag) {
        // Interception is allowed only while the list is scrolled to the top (offset ≤ 0), so the
        // enclosing scroll view takes the gesture only then.
        boolean result = mRecyclerView.computeVerticalScrollOffset() <= 0;
        return result;
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's loading display is switched off for this request only and restored
        // straight after, so later calls show it again.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mMapFilter);
        mPresenter.setmIsShowLoad(true);
    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    //商品列表页面
    @Override
    public void setProductList(List<ProductBean> list, int pageNo) {
        mTvfilter.setEnabled(true);
        loadComplete();
        //下拉刷新时清空数据，重新填充
        if (pageNo == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }

        if (!ListUtils.isEmpty(list)) {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            if (pageNo == 1) {
                // On page 1 the header/footer wrapper is set again, which also replaces the empty
                // wrapper if it was showing.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }

            // A page of exactly 20 items means more may follow. Any other size marks the end: for
            // example, 13 items add the "暂无更多商品" footer, while 20 keep scroll loading open.
            if(list.size()!= 20){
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
    public void setProductListFail(int pageNo) {
        loadComplete();
        // The network-error view appears only when page 1 fails and nothing is on screen. Other
        // failures just end the refresh.
        if (pageNo == 1 && mDatas.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> bean) {
        mTvfilter.setEnabled(true);
        // The filter entity is built only once; later calls keep the first options and ignore the
        // new list.
        if (mFilterEntity == null) {
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(bean);
        }

    }

    /**
     * 加载完成
     */
    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    //点击重置
    @Override
    public void clickReset() {
        // Removes only the price range and filter-list keys and does not reload. The next
        // clickSure or tab tap sends the reduced map.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    //点击确定
    @Override
    public void clickSure(Map<String, Object> params) {
        // Moves the indicator to slot 3 and selects the filter tab. Here only the composite tab is
        // deselected, not the others. putAll overwrites any keys the map already has.
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)
                mViewIndicater.getLayoutParams();
        params2.leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        mMapFilter.putAll(params);
        reload();
    }

    /**
     * Stores the id under "warehouseId", the key that getIntentData reads back.
     */
    public static NearShopAllProductsFragment newInstance(String warehosueId) {
        NearShopAllProductsFragment f = new NearShopAllProductsFragment();
        Bundle args = new Bundle();
        args.putString("warehouseId", warehosueId);
        f.setArguments(args);
        return f;
    }

    //与activity通讯的接口
    public void setActionListener(ActionListener mListener) {
        this.mListener = mListener;
    }
}
