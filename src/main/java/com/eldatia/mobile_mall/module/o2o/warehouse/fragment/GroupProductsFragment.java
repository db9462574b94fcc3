/*
 * Shows a shop's products in a pull-to-refresh RecyclerView that switches between a one-column
 * list and a two-column grid, with tabs for composite, sales and price order plus a filter panel.
 * Every request goes through GroupProductPresenter with one shared parameter map, mMapFilter,
 * which the tabs and the filter callbacks rewrite before calling reload. Results return through
 * setProductList, setProductListFail and setFilterData. The first page loads lazily: bindData
 * fills the map, onVisible fetches, and mIsLoaded limits that first fetch to one call. An
 * indicator view under the tabs slides by setting its left margin in steps of one tab width.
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
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.GroupProductPresenter;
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

public class GroupProductsFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, IShopAllProductsView, PullToRefreshBase.OnRefreshListener<RecyclerView>, ISelectFilterAction {


    /**
     * Shop type values; of these only TYPE_WAREHOUSE is read here, as a value of mCurrentType in
     * the composite handler, where it equals TYPE_COMPOSITE (both 1).
     */
    public static final int TYPE_WAREHOUSE = 1;
    public static final int TYPE_ZHIYIN = 2;
    public static final int TYPE_MALL = 3;

    /**
     * Tab values held in mCurrentType; TYPE_FILTER is set only by clickSure.
     */
    public static final int TYPE_COMPOSITE = 1;
    public static final int TYPE_PRICE = 3;
    public static final int TYPE_SALES = 2;

    public static final int TYPE_FILTER = 4;

    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private TextView mTvCompsite; //综合
    private TextView mTvPrice;
    private TextView mTvSales;
    private TextView mTvfilter; //筛选
    private SortRelativeLayout mRelativeSales; //销量
    private SortRelativeLayout mRelativePrice;
    private CheckBox mCbChangeMode;
    private List<ProductBean> mDatas;
    private WarehouseProductListAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private EmptyWrapper mEmptyWrapper;
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    private DividerGridItemDecoration mDividerGrid;
    private String mShopId;
    /**
     * Set when the first page is requested, so onVisible fetches once and reloadData defers to the
     * base class only after that.
     */
    private boolean mIsLoaded; //是否数据已经加载了
    private ImageView mScrollTopView;
    private GroupProductPresenter mPresenter;
    private CacheConfigOperation operation = new CacheConfigOperation();
    private View mViewIndicater;
    private RelativeLayout mRlFilterContainer;
    /**
     * Screen width minus 50dp, divided by three; tab k (0 composite, 1 sales, 2 price, 3 filter)
     * puts the indicator at a left margin of k times this width.
     */
    private int mIndicaterWidth; //指标的宽度
    private FilterEntity mFilterEntity;
    private ActionListener mListener;
    /**
     * Starts at composite, matching the tab bindData selects; since TYPE_WAREHOUSE is also 1, a
     * first tap on composite returns without reloading.
     */
    private int mCurrentType = TYPE_COMPOSITE;
    /**
     * Parameters for every presenter request: searchType from the arguments, shopId, orderBy and
     * sort from the tabs, and any keys the filter panel adds; entries persist across tab changes
     * until overwritten or removed by clickReset.
     */
    private Map<String, Object> mMapFilter = new HashMap<>();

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
        // Layout managers, adapters and scroll positions go on this inner RecyclerView; the outer
        // view adds pull and load-more behaviour.
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        // Both layout managers are kept so the mode toggle can swap them without rebuilding; the
        // grid has two columns.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRlFilterContainer = (RelativeLayout) view.findViewById(R.id.rl_filter_container);
        // Must run after the views above are found, since it sets the layout manager and the
        // checkbox.
        initHeaderAndFooter();
        return view;
    }

    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new WarehouseProductListAdapter(getContext(), mDatas);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Checked means list mode; onClick reads the state after the tap has toggled it, so
        // unchecked means grid.
        mCbChangeMode.setChecked(true);
        mAdapter.isGrid(false);
        mAdapter.setShowCart(false);
        mAdapter.setIsO2o(false);
        // The header/footer wrapper wraps the same adapter and is what setScrollLoadEnabled
        // attaches, so load-more state shows through it.
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getIntentData(Intent intent) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShopId = bundle.getString("shopId");
            // The int shop type is sent as a string under searchType; a missing value becomes "0"
            // because Bundle.getInt defaults to 0.
            mMapFilter.put("searchType", String.valueOf(bundle.getInt("shopType"))); //传值searchType
        }
    }

    @Override
    public void bindData() {
        // Filter and mode toggle stay disabled until results arrive; setProductList and
        // setFilterData enable them.
        mTvfilter.setEnabled(false);
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        // This wrapper shares mAdapter and is installed only by setProductList when page one is
        // empty.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        empty.setVisibility(View.VISIBLE);
        mEmptyWrapper.setEmptyView(empty);
        mTvCompsite.setSelected(true);
        int displayWidth = UIHelper.getDisplayWidth();
        // Example: on a 1080-pixel screen where 50dp is 150 pixels, each tab width is (1080 - 150)
        // / 3 = 310 pixels.
        mIndicaterWidth = (displayWidth - UIHelper.dip2px(50)) / 3;
        mViewIndicater.getLayoutParams().width = mIndicaterWidth;
        // shopId must be in the map before onVisible issues the first request.
        mMapFilter.put("shopId", mShopId);
        // If the fragment is already visible when bound, the visibility callback may have passed,
        // so the first load starts here.
        if (mIsVisible) {
            // 可见
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        if (!mIsLoaded) {
            mIsLoaded = true;
            // Needs mPresenter to exist; getPresenter creates it lazily.
            mPresenter.getFirstData(mMapFilter, true);
        }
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
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Images load while idle or while the finger drags and pause only during a
                        // fling, so fast scrolls start no image requests.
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
                // The cast also holds in grid mode because GridLayoutManager extends
                // LinearLayoutManager; past item 12 the scroll-to-top button shows.
                int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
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
        mPresenter.getFirstData(mMapFilter, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_change_style: { //切换列表/网格
                {
                    // The first visible item is read before the layout manager swap so the same
                    // item can be scrolled back into view after it.
                    int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (mCbChangeMode.isChecked() == false) {
                        mRecyclerView.addItemDecoration(mDividerGrid);
                        mRecyclerView.setLayoutManager(mGridLayoutManager);
                        mAdapter.isGrid(true);
                    } else {
                        mRecyclerView.removeItemDecoration(mDividerGrid);
                        mRecyclerView.setLayoutManager(mLinearLayoutManager);
                        mAdapter.isGrid(false);
                    }
                    // Setting the adapter again makes every item rebind with the layout the
                    // adapter now reports.
                    mRecyclerView.setAdapter(mHeaderAndWrapper);
                    mRecyclerView.scrollToPosition(firstVisibleItemPosition);
                }
            }
            break;
            case R.id.iv_scroll_top: //滚动到顶部
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.relative_price: { //价格
                // Only switching from another tab moves the indicator and clears selections;
                // repeated price taps keep the tab and just change its sort state.
                if (mCurrentType != TYPE_PRICE) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    layoutParams.leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                // The sort layout is updated before its state is read into sort, so the request
                // uses the state after this tap; orderBy is 1 for price.
                mRelativePrice.changeStateFirstUp();
                mMapFilter.put("orderBy", "1");
                mMapFilter.put("sort", mRelativePrice.getSortState());
                reload();
                mTvPrice.setSelected(true);
            }
            break;
            case R.id.relative_sales: //销量
                loadBySale();
                break;
            case R.id.tv_composite: {//综合

                // Returns early when composite is already current; the empty orderBy and sort
                // below drop tab ordering while filter keys stay.
                if (mCurrentType == TYPE_WAREHOUSE) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                layoutParams.leftMargin = 0;
                mViewIndicater.requestLayout();
                reset();
                mCurrentType = TYPE_WAREHOUSE;
                mTvCompsite.setSelected(true);
                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort", "");
                reload();
            }
            break;
            case R.id.tv_filter:
                // mFilterEntity is null until setFilterData has run.
                if (mListener != null)
                    mListener.clickFilter(mFilterEntity);
                break;
            default:
                break;
        }
    }

    private void loadBySale() { //销量
        // Same pattern as price, with orderBy 2 and the sales layout's sort state.
        if (mCurrentType != TYPE_SALES) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
            layoutParams.leftMargin = mIndicaterWidth * 1;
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
     * Clears every tab's selection and sets both sort layouts back to neutral, so only the next
     * chosen tab shows as active.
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
     * Empties the list and footer before fetching page one with the current map, so old items
     * never mix with a new order or filter.
     */
    private void reload() {
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter, true);
    }

    @Override
    public GroupProductPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new GroupProductPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public boolean isCanIntercept(int position) {//是否可以拦截
        // The outer scroll view may take the gesture only when the list is at its very top;
        // position is ignored.
        return mRecyclerView.computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down passes false as the second argument, where tab changes and the first load pass
        // true.
        mPresenter.getFirstData(mMapFilter, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreDatas();
    }

    @Override
    public void setProductList(List<ProductBean> beanList, int currentPage) {
        mTvfilter.setEnabled(true);
        loadComplete();
        // Page one replaces the list; later pages append.
        if (currentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(beanList)) {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                // Reinstalling the header/footer wrapper replaces the empty wrapper if an earlier
                // empty result put it there.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // A full page is 20 items: 13 items ends load-more, while exactly 20 leaves it on even
            // if the next page is empty, which the else branch then handles.
            if (beanList.size() != 20) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mDatas.addAll(beanList);
            mHeaderAndWrapper.notifyDataSetChanged();
        } else {
            // An empty response with nothing loaded shows the empty view; an empty later page only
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
    public void setProductListFail(int currentPage) {
        loadComplete();
        // A failure after items are shown keeps them; only a failed first page with nothing loaded
        // shows the network error view.
        if (currentPage == 1 && mDatas.size() == 0) {
            onNetworkError();
        }

    }

    @Override
    public void setFilterData(List<FilterListBean> beanList) {
        mTvfilter.setEnabled(true);
        // Only the first filter data is kept; later calls leave mFilterEntity unchanged.
        if (mFilterEntity == null) {
            mFilterEntity = new FilterEntity();
            mFilterEntity.setBean(beanList);
        }
    }

    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void clickReset() {
        // Drops the filter keys from the shared map without reloading; the next request goes out
        // without them.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure(Map<String, Object> map) {
        // Puts the indicator at the fourth position and merges the panel's map over the current
        // one, so same-named keys are replaced while orderBy and sort from the last tab stay.
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        layoutParams.leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        mMapFilter.putAll(map);
        reload();
    }

    /**
     * The shop type is stored under "shopType", and getIntentData sends it as the "searchType".
     */
    public static GroupProductsFragment newInstance(String shopId, int shopType) {
        GroupProductsFragment fragment = new GroupProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putInt("shopType", shopType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }
}
