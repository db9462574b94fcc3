/*
 * Shows a warehouse product search result list that can be filtered by keyword, category, shop and
 * sale type, sorted by composite, sales or price, and narrowed by a price-and-attribute drawer.
 * Every query parameter collects in mMapFilter, which starts from the launching intent, changes
 * with tab taps, drawer actions and child-screen results, and goes to the presenter as a whole for
 * page one. The presenter answers through setProductList or setProductListFail, which fill mDatas
 * and switch the RecyclerView between the header/footer wrapper and the empty wrapper. A bottom
 * indicator bar marks the active tab, and mCurrentType records that tab so repeated taps can skip
 * moving it.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseProductListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.SearchWarehouseProductsPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.ISearchWarehouseProductListView;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Serves as the MVP view for the warehouse search presenter, the pull-to-refresh listener for the
 * list, and the callback target for both the brand picker fragment and the filter list fragment in
 * the right-hand drawer.
 */
public class SearchWarehouseProductResultActivity extends BasicActivity implements
        PullToRefreshBase.OnRefreshListener<RecyclerView>, ISearchWarehouseProductListView,
        SelectBrandFragment.SelectBrandActionListener, FilterListFragment.SelectListActionListener {
    /**
     * The indicator bar's left margin is indicatorWidth times (type - 1), so composite sits at
     * slot 0, sales at 1, price at 2 and filter at 3.
     */
    public static final int TYPE_FILTER = 4;
    public static final int TYPE_PRICE = 3;
    public static final int TYPE_COMPOSITE = 1;
    public static final int TYPE_SALES = 2;

    /**
     * Holds the active tab; it is set to -1 before a programmatic composite click so that the
     * composite handler's early return does not fire.
     */
    int mCurrentType = TYPE_COMPOSITE;
    private static final String SEARCH_KEY = "search_key";
    private static final String CATEGORY_ID_THREE = "categoryId_three";
    private static final String CATEGORY_ID_TWO = "categoryId_two";
    private static final String SHOPID = "shopId";
    private static final String SALE_TYPE = "sale_type";
    // 分类搜索展示的title
    private static final String TIPS = "tips";
    /**
     * Carries the category position through to the category picker, which sends an updated value
     * back under the request code 120.
     */
    private static final String POSITION = "position";
    private static final String IS_FROM_CATEGORY = "isFromCategory";

    /**
     * Created lazily in getPresenter; every data request goes through it with mMapFilter as the
     * full parameter set.
     */
    private SearchWarehouseProductsPresenter mPresenter;
    private List<ProductBean> mDatas;
    private ImageView mScrollTopView;
    private RecyclerView mRecyclerView;
    private CheckBox mCbChangeMode;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private WarehouseProductListAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Added to the RecyclerView only in grid mode and removed when switching to the linear list.
     */
    DividerGridItemDecoration mDividerGrid;
    private ImageView mIvBack;
    private TextView mTvSearch;
    private TextView mTvTitle;
    private TextView mTvCategory;
    private TextView mTvCompsite, mTvfilter;
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    private RelativeLayout mRlFilterContainer;
    /**
     * Supplies the saved list/grid preference, where 1 means linear list mode.
     */
    private CacheConfigOperation operation = new CacheConfigOperation();

    private String mShopId, mSaleType;

    private FrameLayout mFlContainer;
    private SelectBrandFragment mSelectBrandFragment;

    private FilterListFragment mFilterListFragment;
    private View v_indicator;
    /**
     * Width in pixels of one tab slot; it is computed in bindData and multiplied by the slot index
     * to place the indicator.
     */
    int indicatorWidth;

    /**
     * Holds the request parameters sent to the presenter, such as searchType, queryString, shopId,
     * category arrays, orderBy, sort, priceFrom, priceTo and filterList.
     */
    Map<String, Object> mMapFilter = new HashMap<>();
    DrawerLayout mDrawerLayout;
    String mTips;
    String mSearchKey;
    int mPosition = 0;
    boolean mIsFromCategory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the transparent window setting is in place before
        // the base class sets up the content.
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_search_warehouse_product_list);

    }

    @Override
    public void initView() {
        mScrollTopView = (ImageView) Utils.findViewById(this, R.id.iv_scroll_top);
        mIvBack = (ImageView) Utils.findViewById(this, R.id.img_search_back);
        mTvSearch = (TextView) Utils.findViewById(this, R.id.txt_global_search);
        mTvTitle = (TextView) Utils.findViewById(this, R.id.tv_title);
        mTvCategory = (TextView) Utils.findViewById(this, R.id.tv_category);
        if (TextUtils.isEmpty(mShopId)) {
            mTvCategory.setVisibility(View.INVISIBLE);
        } else {
            mTvCategory.setVisibility(View.INVISIBLE);
        }
        mTvCompsite = (TextView) findViewById(R.id.tv_composite);
        mRelativeSales = (SortRelativeLayout) findViewById(R.id.relative_sales);
        mRelativePrice = (SortRelativeLayout) findViewById(R.id.relative_price);
        mTvfilter = (TextView) findViewById(R.id.tv_filter);
        v_indicator = findViewById(R.id.v_indicator);

        // The pull-to-refresh container wraps the real RecyclerView, and all adapters and layout
        // managers are applied to the inner view it returns.
        mRefreshRecyclerView = (PullToRefreshRecyclerView) Utils.findViewById(this, R.id.refreshRecyclerView);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mDividerGrid = new DividerGridItemDecoration(this);
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRlFilterContainer = (RelativeLayout) findViewById(R.id.rl_filter_container);
        initHeaderAndFooter();
        mCbChangeMode = (CheckBox) Utils.findViewById(this, R.id.cb_change_style);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        // A grid of two columns is used in grid mode; both managers are built once and swapped on
        // toggle.
        mGridLayoutManager = new GridLayoutManager(this, 2);

        mLinearLayoutManager = new LinearLayoutManager(this);
        // The saved mode decides the starting layout, and the checkbox is checked in list mode so
        // that its state matches the cb_change_style handler.
        if (operation.getProductListModel() == 1) {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mCbChangeMode.setChecked(true);
        } else {
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.addItemDecoration(mDividerGrid);
            mCbChangeMode.setChecked(false);
        }

        mFlContainer = (FrameLayout) findViewById(R.id.select_brand_container);
        mSelectBrandFragment = new SelectBrandFragment();
        mSelectBrandFragment.setSelectBrandActionListener(this);
        // Both drawer fragments are added in one transaction and committed without state-loss
        // checks.
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        fragmentTransaction.add(R.id.select_brand_container, mSelectBrandFragment);


        mFilterListFragment = new FilterListFragment();
        mFilterListFragment.setSelectFilterListActionListener(this);
        fragmentTransaction.add(R.id.filter_list_container, mFilterListFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initHeaderAndFooter() {
        mDatas = new ArrayList<ProductBean>();
        mAdapter = new WarehouseProductListAdapter(this, (ArrayList<ProductBean>) mDatas);
        // Checks whether the searchType filter is "4", "5" or "17"; the adapter flag receives the
        // negation, so searchType "5" gives setIsO2o(false) and a missing searchType gives
        // setIsO2o(true).
        boolean isO2o = "4".equals(mMapFilter.get("searchType"))
                || "5".equals(mMapFilter.get("searchType"))
                || "17".equals(mMapFilter.get("searchType"));
        mAdapter.setIsO2o(!isO2o);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // Turns on scroll-to-load for the wrapper, which drives onPullUpToRefresh near the end of
        // the list.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        if (operation.getProductListModel() == 1) {
            mAdapter.isGrid(false);
        } else {
            mAdapter.isGrid(true);
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // SALE_TYPE is read first because the category branches below use mSaleType to choose
        // between the plain and the Mobile array keys.
        if (intent.hasExtra(SALE_TYPE)) {
            mSaleType = intent.getStringExtra(SALE_TYPE);
            mMapFilter.put("searchType", mSaleType);
        }
        if (intent.hasExtra(CATEGORY_ID_THREE)) {
            // With sale type "1" the category id goes under categoryId3Array; any other or absent
            // sale type uses categoryId3MobileArray.
            if ("1".equals(mSaleType)) {
                mMapFilter.put("categoryId3Array", intent.getStringExtra(CATEGORY_ID_THREE));
            } else {
                mMapFilter.put("categoryId3MobileArray", intent.getStringExtra(CATEGORY_ID_THREE));
            }
        }
        if (intent.hasExtra(CATEGORY_ID_TWO)) {
            if ("1".equals(mSaleType)) {
                mMapFilter.put("categoryId2Array", intent.getStringExtra(CATEGORY_ID_TWO));
            } else {
                mMapFilter.put("categoryId2MobileArray", intent.getStringExtra(CATEGORY_ID_TWO));
            }
        }
        if (intent.hasExtra(SEARCH_KEY)) {
            mSearchKey = intent.getStringExtra(SEARCH_KEY);
            mMapFilter.put("queryString", intent.getStringExtra(SEARCH_KEY));
        }
        if (intent.hasExtra(SHOPID)) {
            mShopId = intent.getStringExtra(SHOPID);
            mMapFilter.put("shopId", intent.getStringExtra(SHOPID));
        }
        if (intent.hasExtra(TIPS)) {
            mTips = intent.getStringExtra(TIPS);
        }
        if (intent.hasExtra(IS_FROM_CATEGORY)) {
            mIsFromCategory = intent.getBooleanExtra(IS_FROM_CATEGORY, false);
        }
        if (intent.hasExtra(POSITION)) {
            mPosition = intent.getIntExtra(POSITION, 0);
        }
        // A bean extra is applied after the separate extras, so its shopId and queryString replace
        // any set above. Each non-empty category id is wrapped in a one-element JSONArray under
        // its categoryNoN key.
        if (intent.hasExtra("bean")) {
            CsProductSearchBean bean = (CsProductSearchBean) intent.getSerializableExtra("bean");
            if (null != bean) {
                mShopId = bean.getShopId();
                mMapFilter.put("shopId", bean.getShopId());
                mMapFilter.put("queryString", bean.getQueryString());
                if (!TextUtils.isEmpty(bean.getCategoryId1())) {
                    JSONArray categoryNo1 = new JSONArray();
                    categoryNo1.put(bean.getCategoryId1());
                    mMapFilter.put("categoryNo1MobileArray", categoryNo1);
                }
                if (!TextUtils.isEmpty(bean.getCategoryId2())) {
                    JSONArray categoryNo2 = new JSONArray();
                    categoryNo2.put(bean.getCategoryId2());
                    mMapFilter.put("categoryNo2MobileArray", categoryNo2);
                }
                if (!TextUtils.isEmpty(bean.getCategoryId3())) {
                    JSONArray categoryNo3 = new JSONArray();
                    categoryNo3.put(bean.getCategoryId3());
                    mMapFilter.put("categoryNo3MobileArray", categoryNo3);
                }


            }
            // The bean is passed to the presenter even when it is null; bindData later checks
            // getParams to decide whether to use the presenter's title.
            mPresenter.setParams(bean);

        }
    }

    @Override
    public void bindData() {
        // The adapter's highlight key falls back to the category tips when no search key was
        // given, for example a category launch with tips "Tea" and no key highlights "Tea".
        mAdapter.setSearchKey(TextUtils.isEmpty(mSearchKey) ? mTips : mSearchKey);
        // Category launches show a fixed title and hide the search box, while keyword launches
        // show the search box with the key, or with the tips when the key is empty.
        if (mIsFromCategory) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mTips)) {
                mTvTitle.setText(mTips);
            }
        } else {
            mTvSearch.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(mSearchKey)) {
                mTvSearch.setText(mTips);
            } else {
                mTvSearch.setText(mSearchKey);
            }
        }
        // When the presenter holds bean parameters, its title replaces the text chosen above in
        // both views.
        if (mPresenter.getParams() != null) {
            mTvSearch.setText(mPresenter.getTitle());
            mTvTitle.setText(mPresenter.getTitle());
        }
        // The layout toggle stays disabled until setProductList receives a non-empty page.
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);

        // The empty view is sized to the display height minus 120dp so that it fills the space
        // under the header rows.
        emptyView.getLayoutParams().height = UIHelper.getDisplayHeight() - UIHelper.dip2px(120);
        mEmptyWrapper.setEmptyView(emptyView);
        mTvCompsite.setSelected(true);
        // 设置指示器宽度
        indicatorWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(150 / 3)) / 4;
        v_indicator.getLayoutParams().width = indicatorWidth;
        // Fetches page one with the filters collected from the intent; results arrive in
        // setProductList.
        mPresenter.getFirstData(mMapFilter);

    }


    @Override
    public void setListener() {
        mScrollTopView.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvCategory.setOnClickListener(this);
        mCbChangeMode.setOnClickListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mTvCompsite.setOnClickListener(this);
        mRelativePrice.setOnClickListener(this);
        mRelativeSales.setOnClickListener(this);
        mTvfilter.setOnClickListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco image loading is paused only while a fling is settling and resumed when
                // the list is idle or being dragged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    FrescoUtils.resume();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    FrescoUtils.pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast works in both modes because GridLayoutManager extends
                // LinearLayoutManager. The scroll-to-top button appears once the first visible
                // item reaches position 12 or more.
                int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position < 12) {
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
            case R.id.img_search_back:
                onBackPressed();
                break;
            case R.id.txt_global_search:
                // Opens the keyword search screen for a result under request code 100, which
                // onActivityResult handles by running doKeySearch.
                SearchWarehouseProductActivity.startMe(this, 100);
                break;
            case R.id.tv_category:
                // Opens the category picker under request code 120 with the current shop, tips and
                // position.
                WarehouseCategoryActivity.startMe(this, mShopId, 120, mTips, mPosition);
                break;
            case R.id.cb_change_style:
                // The first visible position is read before the layout manager changes so that the
                // list can return to the same item afterwards.
                int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The CheckBox has already toggled when onClick runs, so unchecked here means
                // switching to grid mode and checked means switching to list mode.
                if (!mCbChangeMode.isChecked()) {
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mAdapter.isGrid(true);
                } else {
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.isGrid(false);
                }
                // Setting the adapter again makes the RecyclerView rebuild its item views for the
                // new layout and the adapter's grid flag.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                mRecyclerView.scrollToPosition(position);
                break;
            case R.id.relative_sales:
                // The indicator moves and the other tabs reset only when coming from another tab;
                // a repeated tap still re-reads the sort state and fetches again.
                if (mCurrentType != TYPE_SALES) {
                    RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) v_indicator.getLayoutParams();
                    indicatorLayoutParams.leftMargin = indicatorWidth * 1;
                    v_indicator.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_SALES;
                mRelativeSales.changeStateFirstDown();
                // orderBy "2" selects sales ordering, and sort takes whatever direction the sales
                // layout reports after changeStateFirstDown.
                mMapFilter.put("orderBy", 2 + "");
                mMapFilter.put("sort", mRelativeSales.getSortState());
                mPresenter.getFirstData(mMapFilter);
                break;
            case R.id.relative_price:
                if (mCurrentType != TYPE_PRICE) {
                    RelativeLayout.LayoutParams indicatorLayoutParams_price = (RelativeLayout.LayoutParams) v_indicator.getLayoutParams();
                    indicatorLayoutParams_price.leftMargin = indicatorWidth * 2;
                    v_indicator.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                // orderBy "1" selects price ordering, with the direction taken from the price
                // layout after changeStateFirstUp.
                mMapFilter.put("orderBy", 1 + "");
                mMapFilter.put("sort", mRelativePrice.getSortState());
                mPresenter.getFirstData(mMapFilter);
                break;
            case R.id.tv_composite:
                // Tapping composite while it is already active does nothing; callers that need a
                // forced refresh set mCurrentType to -1 first.
                if (mCurrentType == TYPE_COMPOSITE) {
                    return;
                }
                RelativeLayout.LayoutParams indicatorLayoutParams_composite = (RelativeLayout.LayoutParams) v_indicator.getLayoutParams();
                indicatorLayoutParams_composite.leftMargin = indicatorWidth * 0;
                v_indicator.requestLayout();
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                // Empty orderBy and sort strings send the default composite ordering.
                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort", "");
                mPresenter.getFirstData(mMapFilter);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.tv_filter:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A category was picked: its ids go under the plain categoryId keys, the keyword
                // is dropped, the list is cleared, and a forced composite click resets sorting and
                // fetches page one.
                case 120:
                    if (data.hasExtra("categoryId3")) {
                        mMapFilter.put("categoryId3Array", data.getStringExtra("categoryId3"));
                    }
                    if (data.hasExtra("categoryId2")) {
                        mMapFilter.put("categoryId2Array", data.getStringExtra("categoryId2"));
                    }
                    if (data.hasExtra("categoryName")) {
                        mTips = data.getStringExtra("categoryName");
                    }
                    if (!TextUtils.isEmpty(mTips)) {
                        mTvSearch.setText(mTips);
                    }
                    // Falls back to position 0 when the picker returns no position.
                    mPosition = data.getIntExtra("position", 0);
                    mCbChangeMode.setEnabled(false);
                    mMapFilter.remove("queryString");
                    mDatas.clear();
                    mHeaderAndWrapper.notifyDataSetChanged();
                    // Setting -1 makes the performClick below pass the composite guard, which
                    // resets the tabs, clears orderBy and sort and requests page one.
                    mCurrentType = -1;
                    mTvCompsite.performClick();
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvSearch.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(mTips)) {
                        mTvTitle.setText(mTips);
                    }
                    break;
                case 100:
                    mSearchKey = data.getStringExtra("key");
                    doKeySearch();
                    break;
                default:
                    break;
            }
            // Runs for any OK result, including unknown request codes, and keeps the adapter's
            // highlight text in step with the key or the tips.
            mAdapter.setSearchKey(TextUtils.isEmpty(mSearchKey) ? mTips : mSearchKey);
        }


        // The base class receives every result, including cancelled ones that skip the handling
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches to a keyword search by removing every category key, both plain and Mobile and the
     * categoryNo arrays, so that only queryString plus shop, sale type and drawer filters remain.
     * It then clears the list and the filter fragment's brand data and forces a composite fetch.
     */
    private void doKeySearch() {
        mTvTitle.setVisibility(View.INVISIBLE);
        mTvSearch.setVisibility(View.VISIBLE);
        mMapFilter.put("queryString", mSearchKey);
        mMapFilter.remove("categoryId3Array");
        mMapFilter.remove("categoryId2Array");
        mMapFilter.remove("categoryId2MobileArray");
        mMapFilter.remove("categoryId3MobileArray");
        mMapFilter.remove("categoryNo1MobileArray");
        mMapFilter.remove("categoryNo2MobileArray");
        mMapFilter.remove("categoryNo3MobileArray");
        mCbChangeMode.setEnabled(false);
        mTvSearch.setText(mSearchKey);
        mDatas.clear();
        mFilterListFragment.clearBrandListData();
        mHeaderAndWrapper.notifyDataSetChanged();
        // Set to -1 so the following composite click is not swallowed by its early return.
        mCurrentType = -1;
        mTvCompsite.performClick();
    }

    /**
     * Clears the selected look of the filter and composite tabs and returns both sort layouts to
     * their neutral state; callers then highlight the tab that is becoming active.
     */
    private void reset() {
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter on first call and reuses it afterwards, so every reference in this
        // class points to the same instance.
        if (mPresenter == null) {
            mPresenter = new SearchWarehouseProductsPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's load flag is off only for this one request and restored right after, so
        // the pull gesture runs without that loading display while later requests keep it.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mMapFilter);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        // Asks for the next page using the parameters of the last first-page request kept by the
        // presenter.
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void setProductList(List<ProductBean> datas, int page) {
        loadComplete();
        if (page == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(datas)) {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            mDatas.addAll(datas);
            if (page == 1) {
                if (mRecyclerView.getAdapter() == mHeaderAndWrapper) {
                    mHeaderAndWrapper.notifyDataSetChanged();
                } else {
                    mRefreshRecyclerView.getRefreshableView().setAdapter(mHeaderAndWrapper);
                }
            } else {
                mHeaderAndWrapper.notifyDataSetChanged();
            }
            // A page of exactly 20 items is treated as full, so for example 13 items ends paging
            // with the no-more message, while a full final page leads to one more request that
            // returns empty.
            if (datas.size() != 20) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        } else {
            // An empty page with nothing yet shown swaps in the empty wrapper and hides the
            // scroll-top button; an empty later page only ends paging.
            if (mDatas.size() == 0) {
                mScrollTopView.setVisibility(View.GONE);
                mRecyclerView.setAdapter(mEmptyWrapper);
            } else {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        }

    }

    @Override
    public void setProductListFail(int page) {
        loadComplete();
        // The network error screen appears only when the first page fails and no items are shown;
        // a failed later page keeps the current list, and reloadDataIfNetworkError repeats the
        // page-one request.
        if (page == 1 && mDatas.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> filterListBeans) {
        // Filter options from the presenter are passed to the drawer's filter fragment.
        mFilterListFragment.setBrandListData(filterListBeans);
    }

    /**
     * Ends both the pull-down and the pull-up indicators, since either gesture may have started
     * the request.
     */
    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onBackPressed() {
        // An open filter drawer is closed first and the back press goes no further.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }

        // In a shop with a keyword, backing out of category mode, shown by a visible title,
        // returns to that keyword's results instead of leaving the screen.
        if (!TextUtils.isEmpty(mShopId) && !TextUtils.isEmpty(mSearchKey) && mTvTitle.getVisibility() == View.VISIBLE) {
            doKeySearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns 0 for a null array; otherwise it starts from 0 and lowers the result only for
     * negative entries.
     */
    private int findMinPositon(int[] posArray) {
        int minPos = 0;
        if (posArray == null) {
            return 0;
        }
        for (int i = 0; i < posArray.length; i++) {
            if (posArray[i] < minPos) {
                minPos = posArray[i];
            }
        }
        return minPos;
    }

    /**
     * Keyword-only launch; with no sale type, any category extras would use the Mobile keys.
     */
    public static void startMe(Context context, String key) {
        Intent intent = new Intent(context, SearchWarehouseProductResultActivity.class);
        intent.putExtra(SEARCH_KEY, key);
        context.startActivity(intent);
    }

    public static void startMe(Context context, String key, String shopID, String saleType) {
        Intent intent = new Intent(context, SearchWarehouseProductResultActivity.class);
        intent.putExtra(SEARCH_KEY, key);
        intent.putExtra(SHOPID, shopID);
        intent.putExtra(SALE_TYPE, saleType);
        context.startActivity(intent);
    }

    /**
     * Launch from a search bean; getDataFromIntent takes the shop, keyword and category numbers
     * from it and passes it to the presenter.
     */
    public static void startMe(Context context, CsProductSearchBean bean) {
        Intent intent = new Intent(context, SearchWarehouseProductResultActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * Category launch that marks IS_FROM_CATEGORY, so bindData shows the tips as a title;
     * isThreeCategory decides whether the id is sent as a third-level or a second-level category.
     */
    public static void startMe(Context context, String categoryId, String shopID, boolean isThreeCategory, String tipes,
                               int position, String saletype) {
        Intent intent = new Intent(context, SearchWarehouseProductResultActivity.class);
        intent.putExtra(SHOPID, shopID);
        if (isThreeCategory) {
            intent.putExtra(CATEGORY_ID_THREE, categoryId);
        } else {
            intent.putExtra(CATEGORY_ID_TWO, categoryId);
        }
        intent.putExtra(SALE_TYPE, saletype);
        intent.putExtra(POSITION, position);
        intent.putExtra(TIPS, tipes);
        intent.putExtra(IS_FROM_CATEGORY, true);
        context.startActivity(intent);
    }

    /**
     * Sends no IS_FROM_CATEGORY or sale type, so the tips appear in the search box and the id goes
     * under categoryId3MobileArray.
     */
    public static void startMeForCategory(Context context, String categoryId, String tips) {
        Intent intent = new Intent(context, SearchWarehouseProductResultActivity.class);
        intent.putExtra(CATEGORY_ID_THREE, categoryId);
        intent.putExtra(TIPS, tips);
        context.startActivity(intent);
    }




    /* selectbrand fragment */
    private void toggleSelectBrand() {
        // Slides the brand container out to the right by its width and hides it when the animation
        // ends; otherwise shows it and slides it in from the right to 0.
        if (mFlContainer.getVisibility() == View.VISIBLE) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(mFlContainer, "translationX", 0, mFlContainer.getWidth());
            oa.start();
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFlContainer.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            mFlContainer.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(), 0).start();
        }
    }

    @Override
    public void onClickBack() {
        toggleSelectBrand();
    }

    @Override
    public void onMoreClickSure(List<ProductFilterBean> list) {
        // After the brand picker confirms, only the filter list is refreshed; nothing is fetched
        // until clickSure.
        mFilterListFragment.notifyDataChange();
    }

    @Override
    public void clickMore(FilterListBean bean) {
        // Opens the brand picker and fills it with the option values of the tapped filter group.
        toggleSelectBrand();
        mSelectBrandFragment.onBrandListData(bean.getValue());
    }

    @Override
    public void clickReset() {
        // Drops the price range and attribute filters from the request map without fetching, so
        // the next sort tap or clickSure sends the reduced set.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickSure() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        // Marks the filter tab active and moves the indicator to slot 3; any orderBy and sort
        // already in mMapFilter stay in the request.
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);

        RelativeLayout.LayoutParams indicatorLayoutParams_filter = (RelativeLayout.LayoutParams) v_indicator.getLayoutParams();
        indicatorLayoutParams_filter.leftMargin = indicatorWidth * 3;
        v_indicator.requestLayout();
        mTvfilter.setSelected(true);

        // Copies the drawer's low price, high price and selected filters into the request before
        // reloading.
        mMapFilter.put("priceFrom", mFilterListFragment.getLowPrice());
        mMapFilter.put("priceTo", mFilterListFragment.getHighPrice());
        mMapFilter.put("filterList", mFilterListFragment.getFilterList());
        Utils.hideKeyboard(this, mDrawerLayout);
        reload();
    }

    /**
     * Empties the list and ends paging before requesting page one with the current map, so stale
     * rows and load-more do not show while the filtered results load.
     */
    private void reload() {
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }
}
