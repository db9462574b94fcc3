/*
 * Shows the product results of a warehouse search in a pull-to-refresh RecyclerView. The view
 * offers a list or grid mode, sort tabs with a sliding indicator, and a right-hand drawer that
 * holds a filter fragment and a sliding brand panel. All query parameters live in one shared map,
 * mMapFilter; each tab, filter confirmation, address change or retry edits that map and asks the
 * presenter for page one again. The presenter reports back through setProductList,
 * setProductListFail and showEmptyTip, which fill the shared list or swap in an empty-state
 * adapter. bindData needs the views and adapter from initView and the presenter from getPresenter
 * to exist first.
 */
package com.eldatia.mobile_mall.module.o2o.search.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import com.eldatia.mobile_mall.module.o2o.search.presenter.GlobalO2oSearchProductsPresenter;
import com.eldatia.mobile_mall.module.o2o.search.view.IGlobalSearchWarehouseProductListView;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseProductListAdapter;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the refresh listener, the presenter's view, and the listener for both drawer child
 * fragments, so every callback lands here and edits the same map and list.
 */
public class SearchWarehouseProductResultFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<RecyclerView>, IGlobalSearchWarehouseProductListView, FilterListFragment.SelectListActionListener, SelectBrandFragment.SelectBrandActionListener {
    //修改收货地址的请求码
    private final int TYPE_CHANGE_ADDRESS = 999;
    //排序的类型，1为综合2为销量3为价格4为筛选
    public static final int TYPE_COMPOSITE = 1;
    /**
     * Tab positions also set the indicator offset: sales sits one indicator width from the left,
     * price two and filter three.
     */
    public static final int TYPE_SALES = 2;
    public static final int TYPE_PRICE = 3;
    public static final int TYPE_FILTER = 4;
    private TextView mTvCompsite;
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    private ImageView mScrollTopView;
    private View mViewIndicater;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    DividerItemDecoration mDividerList;
    private RelativeLayout mRlFilterContainer;
    DividerGridItemDecoration mDividerGrid;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private CheckBox mCbChangeMode;
    private FrameLayout mFlContainer;
    //当前的排序类型
    int mCurrentType = TYPE_COMPOSITE;
    private SelectBrandFragment mSelectBrandFragment;
    /**
     * 排序指示条的宽度
     */
    int mIndicaterWidth;
    private TextView mTvfilter;
    DrawerLayout mDrawerLayout;
    /**
     * Request parameters sent with every page-one request; keys added here persist across sort and
     * filter changes until explicitly replaced or removed.
     */
    Map<String, Object> mMapFilter;
    private FilterListFragment mFilterListFragment;
    /**
     * Products shown so far, passed to the adapter's constructor; each change here is followed by
     * notifyDataSetChanged on the header wrapper.
     */
    public List<ProductBean> mDatas;
    private WarehouseProductListAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private GlobalO2oSearchProductsPresenter mPresenter;
    /**
     * Adapter shown when a search returns nothing, swapped in place of the header wrapper.
     */
    private EmptyWrapper mEmptyWrapperNoData;
    private TextView mTvEmptyTip;
    private TextView mEmptyChangeLocationTxt;
    private EmptyWrapper mEmptyWrapper;
    private View mEmptyViewForNoWarehouse;
    /**
     * getProductListModel returning 1 means list mode; any other value means a two-column grid.
     */
    private CacheConfigOperation operation = new CacheConfigOperation();

    @Override
    public View initView() {
        // Builds the layout and stores the shared views. The two layout managers are created once
        // so the mode toggle in onClick can switch between them.
        View view = View.inflate(getContext(), R.layout.fragment_global_search_warehouse_product, null);
        mTvCompsite = view.findViewById(R.id.tv_composite);
        mRelativeSales = view.findViewById(R.id.relative_sales);
        mRelativePrice = view.findViewById(R.id.relative_price);
        mScrollTopView = view.findViewById(R.id.iv_scroll_top);
        mViewIndicater = view.findViewById(R.id.v_indicator);

        mRefreshRecyclerView = Utils.findViewById(view, R.id.refreshRecyclerView);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();

        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mDividerList = new DividerItemDecoration(getContext(), 1);
        mDividerList.setDrawable(R.drawable.shape_divider_recyclerview_list);
        mRlFilterContainer = view.findViewById(R.id.rl_filter_container);

        // Must run before setting the layout manager, since it creates the adapter and wrapper
        // that scroll loading is tied to.
        initHeaderAndFooter();
        mCbChangeMode = Utils.findViewById(view, R.id.cb_change_style);
        mTvCompsite = view.findViewById(R.id.tv_composite);
        mRelativeSales = view.findViewById(R.id.relative_sales);
        mRelativePrice = view.findViewById(R.id.relative_price);
        mTvfilter = view.findViewById(R.id.tv_filter);
        mViewIndicater = view.findViewById(R.id.v_indicator);
        mDrawerLayout = view.findViewById(R.id.drawer_layout);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // The checkbox is checked for list mode and unchecked for grid, which is the convention
        // onClick relies on when toggling. Only grid mode gets the grid divider.
        if (operation.getProductListModel() == 1) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mCbChangeMode.setChecked(true);
        } else {
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.addItemDecoration(mDividerGrid);
            mCbChangeMode.setChecked(false);
        }
        mFlContainer = view.findViewById(R.id.select_brand_container);
        mSelectBrandFragment = new SelectBrandFragment();
        mSelectBrandFragment.setSelectBrandActionListener(this);
        // Both child fragments go into one transaction, committed while allowing state loss so it
        // can run even after state is saved.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.select_brand_container, mSelectBrandFragment);

        mFilterListFragment = new FilterListFragment();
        mFilterListFragment.setSelectFilterListActionListener(this);
        fragmentTransaction.add(R.id.filter_list_container, mFilterListFragment);
        fragmentTransaction.commitAllowingStateLoss();
        return view;
    }

    /**
     * Creates the empty product list, its adapter and the header/footer wrapper, and enables
     * scroll loading on that wrapper. The adapter's grid flag follows the same saved mode as the
     * layout manager in initView.
     */
    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new WarehouseProductListAdapter(getContext(), mDatas);
        //为RecyclerView添加头部和尾部
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        //是否为列表显示
        if (operation.getProductListModel() == 1) {
            mAdapter.isGrid(false);
        } else {
            mAdapter.isGrid(true);
        }

    }

    @Override
    public void bindData() {
        // Reads the arguments written by newInstance; any of the id strings may be null or empty
        // and is then left out of the query.
        String key = getArguments().getString("key");
        String category1Id = getArguments().getString("category1Id");
        String category2Id = getArguments().getString("category2Id");
        String category3Id = getArguments().getString("category3Id");
        // The mode toggle stays disabled until a non-empty page arrives in setProductList.
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        mEmptyWrapperNoData = new EmptyWrapper(mAdapter);
        View emptyStateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyStateView.setVisibility(View.VISIBLE);
        mEmptyWrapperNoData.setEmptyView(emptyStateView);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyViewForNoWarehouse = LayoutInflater.from(getContext()).inflate(R.layout.view_o2o_empty, mRecyclerView, false);

        mTvEmptyTip = (TextView) mEmptyViewForNoWarehouse.findViewById(R.id.txt_empty_tip);
        mEmptyChangeLocationTxt = (TextView) mEmptyViewForNoWarehouse.findViewById(R.id.txt_change_location);
        mEmptyChangeLocationTxt.setOnClickListener(this);

        mEmptyWrapper.setEmptyView(mEmptyViewForNoWarehouse);
        mMapFilter = new HashMap<>();
        mTvCompsite.setSelected(true);
        // Each of the four tabs gets an equal share of the screen width minus 50dp. For a
        // 1080-pixel screen where 50dp is 150 pixels, (1080 - 150) / 4 gives 232 after integer
        // division.
        mIndicaterWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4;
        ViewGroup.LayoutParams layoutParams = mViewIndicater.getLayoutParams();
        layoutParams.width = mIndicaterWidth;
        if (!TextUtils.isEmpty(key)) {
            mMapFilter.put("queryString", key);
        }
        if (!TextUtils.isEmpty(category1Id)) {
            mMapFilter.put("categoryId1Array", category1Id);
        }
        if (!TextUtils.isEmpty(category2Id)) {
            mMapFilter.put("categoryId2Array", category2Id);
        }
        if (!TextUtils.isEmpty(category3Id)) {
            mMapFilter.put("categoryId3Array", category3Id);
        }
        // Only search type 1 loads at once; other types show nothing until refreshData or another
        // trigger issues a request.
        if (getArguments().getInt("type") == 1) {
            mPresenter.getFirstData(mMapFilter);
        }

    }

    @Override
    public void setListener() {
        mRefreshRecyclerView.setOnRefreshListener(this);
        mCbChangeMode.setOnClickListener(this);
        mTvCompsite.setOnClickListener(this);
        mScrollTopView.setOnClickListener(this);
        mRelativePrice.setOnClickListener(this);
        mRelativeSales.setOnClickListener(this);
        mTvfilter.setOnClickListener(this);
        // Image loading pauses only while a fling is settling and resumes when the list is idle or
        // dragged.
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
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
                // The cast also holds in grid mode because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The scroll-to-top button appears once the first visible item is at position 12
                // or beyond.
                if (firstVisibleItemPosition < 12) {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_change_style:
                // A CheckBox has already flipped its checked state when onClick runs, so unchecked
                // here means the user just chose grid.
                int firstPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (!mCbChangeMode.isChecked()) {
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(gridLayoutManager);
                    mAdapter.isGrid(true);
                } else {
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    mAdapter.isGrid(false);
                }
                // Setting the wrapper again makes every row rebind with the new grid flag.
                // Scrolling back to the saved first position keeps the user's place.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                mRecyclerView.scrollToPosition(firstPosition);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.relative_price:
                // Moving the indicator and resetting the tabs happen only on a switch from another
                // tab. A repeated click on price just toggles its own direction and reloads.
                if (mCurrentType != TYPE_PRICE) {
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    layoutParams2.leftMargin = 2 * mIndicaterWidth;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // Price uses orderBy 1 and sales uses 2, and the direction comes from the tab's
                // own sort state. With a 232-pixel indicator, price moves it to a left margin of
                // 464.
                mMapFilter.put("orderBy", "1");
                mMapFilter.put("sort", mRelativePrice.getSortState());
                mPresenter.getFirstData(mMapFilter);
                break;
            case R.id.relative_sales:
                if (mCurrentType != TYPE_SALES) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                    layoutParams1.leftMargin = 1 * mIndicaterWidth;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_SALES;
                mRelativeSales.changeStateFirstDown();
                mMapFilter.put("orderBy", "2");
                mMapFilter.put("sort", mRelativeSales.getSortState());
                mPresenter.getFirstData(mMapFilter);
                break;
            case R.id.tv_composite:
                // Composite has no direction, so a repeated click does nothing; switching to it
                // clears orderBy and sort to empty strings.
                if (mCurrentType == TYPE_COMPOSITE) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
                layoutParams.leftMargin = 0;
                mViewIndicater.requestLayout();
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort", "");
                mPresenter.getFirstData(mMapFilter);
                break;
            case R.id.tv_filter:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.txt_change_location:
                // The result comes back to onActivityResult under this request code.
                ChooseAddressActivity.startMeForResult(this,TYPE_CHANGE_ADDRESS,true);
                break;

        }
    }

    /**
     * 顶部的排序设置为默认值
     */
    private void reset() {
        // Clears the selected look of every tab so the caller can mark only the new one.
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily so bindData and the click handlers share one presenter instance.
        if (mPresenter == null) {
            mPresenter = new GlobalO2oSearchProductsPresenter(getContext(), this);
        }
        return mPresenter;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The loading flag is false only while this request is started, so a pull refresh does not
        // show the presenter's loading indicator; it is set back to true right after.
        mPresenter.setmIsShowLoad(false);
        //刷新数据
        mPresenter.getFirstData(mMapFilter);
        mPresenter.setmIsShowLoad(true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        // Next-page requests also suppress the loading indicator. The presenter tracks which page
        // comes next.
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void setProductList(List<ProductBean> list, int currentPage) {
        // Ends both pull states first, whatever the result.
        loadComplete();
        //当从第一页开始的时候先把数据清空
        if (currentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(list)) {
            mCbChangeMode.setEnabled(true);
            if (currentPage == 1) {
                // The product adapter is restored on page 1, because an earlier empty result may
                // have swapped in the empty wrapper. Paging is enabled again for the new result.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                // Paging is enabled again for the new result.
                mRefreshRecyclerView.setHasMoreData(true, "");
            }
            // A page of exactly 20 items means more may exist; any other size ends paging. For
            // example, 20 items keep scroll loading on, while 13 show the no-more-products footer.
            if (list.size() != 20) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品信息");
            }
            mDatas.addAll(list);
            mHeaderAndWrapper.notifyDataSetChanged();
        } else {
            // An empty page with nothing shown swaps in the empty-state adapter; an empty later
            // page only ends paging.
            if (mDatas.size() == 0) {
                mRecyclerView.setAdapter(mEmptyWrapperNoData);
                //隐藏置顶
                mScrollTopView.setVisibility(View.GONE);
            } else {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品信息");
            }
        }
    }

    @Override
    public void setProductListFail(int currentPage) {
        loadComplete();
        // A failed later page is ignored beyond ending the pull. A network error view appears only
        // when page one fails with nothing on screen.
        if (currentPage == 1) {
            if (mDatas.size() == 0) {
                onNetworkError();
            }
        }
    }

    @Override
    public void setFilterListData(List<FilterListBean> filterList) {
        // Filter options from the presenter go straight to the drawer's filter fragment.
        mFilterListFragment.setBrandListData(filterList);
    }

    @Override
    public void showEmptyTip(ErrorEntity bean) {
        // The header wrapper is restored only when a later non-empty page one arrives in
        // setProductList.
        mRecyclerView.setAdapter(mEmptyWrapperNoData);
        //隐藏置顶
        mScrollTopView.setVisibility(View.GONE);
        loadComplete();
    }

    @Override
    public void reloadWhenChangeAddress() {
        // Hides the no-warehouse empty view before reloading with the unchanged filter map.
        mEmptyViewForNoWarehouse.setVisibility(View.INVISIBLE);
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(mMapFilter);
    }

    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    /**
     * 展示改变商品显示模式
     *
     * @param isGrid 是否以格子显示
     */
    public void changeShowMode(boolean isGrid) {
        // Unlike the checkbox handler, this builds new layout managers and swaps the list divider
        // in or out as well as the grid divider.
        int firstPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (isGrid) {
            mRecyclerView.removeItemDecoration(mDividerList);
            mRecyclerView.addItemDecoration(mDividerGrid);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mAdapter.isGrid(true);
        } else {
            mRecyclerView.addItemDecoration(mDividerList);
            mRecyclerView.removeItemDecoration(mDividerGrid);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter.isGrid(false);
        }
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mRecyclerView.scrollToPosition(firstPosition);
    }

    /**
     * Calls made while the fragment is not attached are ignored. Otherwise it replaces the query
     * text, clears the brand options and shown products, and loads page one; sort and filter keys
     * already in the map stay.
     */
    public void refreshData(String key) {
        if (isAdded()) {
            mMapFilter.put("queryString", key);
            mFilterListFragment.clearBrandListData();
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
            mPresenter.getFirstData(mMapFilter);
        }
    }

    @Override
    public void clickMore(FilterListBean bean) {
        // Opens or closes the brand panel and passes it the values of the clicked filter group.
        toggleSelectBrand();
        mSelectBrandFragment.onBrandListData(bean.getValue());
    }

    private void toggleSelectBrand() {
        // Toggles the brand panel by its visibility. Closing slides it right by its own width and
        // hides it when the animation ends; opening makes it visible first so the slide from that
        // width back to zero is seen.
        if (mFlContainer.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer, "translationX", 0, mFlContainer.getWidth());
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFlContainer.setVisibility(View.INVISIBLE);
                }
            });

        } else {
            mFlContainer.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(), 0);
            animator.start();

        }
    }

    @Override
    public void clickReset() {
        // Only removes the price range and filter list from the map; nothing reloads until the
        // next request.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    //点击确定按钮
    @Override
    public void clickSure() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        // Confirming marks the filter tab as current and moves the indicator three widths right.
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams();
        layoutParams1.leftMargin = 3 * mIndicaterWidth;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        // Replaces the price range and filter list with the drawer's current values before
        // reloading.
        mMapFilter.put("priceFrom", mFilterListFragment.getLowPrice());
        mMapFilter.put("priceTo", mFilterListFragment.getHighPrice());
        mMapFilter.put("filterList", mFilterListFragment.getFilterList());
        Utils.hideKeyboard(getContext(), mDrawerLayout);
        reload();

    }

    /**
     * Clears the list and turns off paging before requesting page one, so no next-page load can
     * start while the new page is on its way.
     */
    private void reload() {
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

    /**
     * The bundle keys here must match those read in bindData; searchType 1 makes the fragment load
     * as soon as it binds.
     */
    public static Fragment newInstance(String key, String category1Id, String category2Id, String category3Id, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("type", searchType);
        bundle.putString("category1Id", category1Id);
        bundle.putString("category2Id", category2Id);
        bundle.putString("category3Id", category3Id);
        Fragment fragment = new SearchWarehouseProductResultFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onClickBack() {
        // The brand panel's back action slides it out again.
        toggleSelectBrand();
    }

    @Override
    public void onMoreClickSure(List<ProductFilterBean> list) {
        // The list argument is not used here; the filter fragment is only told to redraw its data.
        mFilterListFragment.notifyDataChange();
    }

    /**
     * Returns true when the press was used: with the drawer open, it first closes the brand panel
     * if shown, otherwise the drawer. It returns false when the drawer is closed so the host
     * handles the press.
     */
    public boolean onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            if(mFlContainer.getVisibility() == View.VISIBLE){
                toggleSelectBrand();
            }else {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the address request when a non-null "bean" extra came back; a cancelled
        // pick with no data changes nothing.
        if (data != null) {
            if (requestCode == TYPE_CHANGE_ADDRESS){
                ReceiveAddressBean bean = (ReceiveAddressBean) data.getSerializableExtra("bean");
                if (bean != null) {
                    mEmptyViewForNoWarehouse.setVisibility(View.INVISIBLE);
                    mPresenter.getFirstData(mMapFilter);
                }
            }
        }
    }
}
