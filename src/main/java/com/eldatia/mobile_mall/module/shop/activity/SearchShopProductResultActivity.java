/*
 * Shows the product search results for one shop as a paged list that can switch between a
 * two-column grid and a single-column list, with composite, sales and price sort tabs plus a side
 * drawer of filters. Launch extras are copied into mMapFilter, the one map of query parameters
 * that every load passes to SearchShopProductsPresenter.getFirstData. The presenter answers
 * through setProductList, setProductListFail and setFilterData. Sort tabs, the two drawer
 * fragments, and results from the search screen (request 100) and category screen (request 120)
 * all edit that same map and then start a fresh first-page load. A page of 20 items is taken to
 * mean more pages may follow.
 */
package com.eldatia.mobile_mall.module.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import com.eldatia.mobile_mall.module.product.adapter.CategoryProductListAdapter;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.module.shop.presenter.SearchShopProductsPresenter;
import com.eldatia.mobile_mall.module.shop.view.ISearchShopProductListView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 描述:云店查询结果页面
 */
public class SearchShopProductResultActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>, ISearchShopProductListView, SelectBrandFragment.SelectBrandActionListener, FilterListFragment.SelectListActionListener
{

    /**
     * Intent extra keys shared by the startMe overloads, which write them, and getDataFromIntent,
     * which reads them back.
     */
    private static final String TIPS = "tips";
    private static final String SEARCH_KEY = "search_key";
    private static final String CATEGORY_ID_TWO = "categoryId_two";
    private static final String CATEGORY_ID_THREE = "categoryId_three";
    private static final String SEARCH_TYPE = "search_type";
    private static final String IS_ALL = "is_all";
    private static final String SHOPID = "shopId";
    private static final String IS_FROM_CATEGORY = "isFromCategory";
    private static final String POSITION = "position";
    private static final String EXTRA_KEYWORDS = "e_keywords";


    private ImageView mIvBack;    //返回按钮
    private TextView mTvSearch;   //搜索输入框弹出搜索
    private ImageView mScrollTopView;//滑动到顶部
    private CheckBox mCbChangeMode;  //切换列表模式
    private TextView mTvCategory;    //显示目前搜索结果范围的分类

    private PullToRefreshRecyclerView mRefreshRecyclerView; //列表控件
    private RecyclerView mRecyclerView;     //内层RecyclerView

    private TextView mTvTitle; //顶部显示状态文字
    private TextView mTvCompsite;
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    private TextView mTvfilter;
    private View mViewIndicater;

    private RelativeLayout mRlFilterContainer;//筛选布局
    private FrameLayout mFlContainer;
    private SearchShopProductsPresenter mPresenter;
    private List<ProductBean> mDatas;
    private CategoryProductListAdapter mAdapter;

    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;

    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private SelectBrandFragment mSelectBrandFragment;
    private FilterListFragment mFilterListFragment;
    private EmptyWrapper mEmptyWrapper;
    DrawerLayout mDrawerLayout;

    /**
     * item分割线
     */
    DividerGridItemDecoration mDividerGrid;

    //上一个页面传来的tips，用来显示顶部文字
    String mTips;

    //搜索关键字
    String mSearchKey;

    //排序类型
    public static final int TYPE_COMPOSITE = 1;
    public static final int TYPE_SALES = 2;
    public static final int TYPE_PRICE = 3;
    public static final int TYPE_FILTER = 4;

    /**
     * Active sort tab. Callers set it to -1 before clicking the composite tab so that the tab's
     * early return is skipped and the list is reset and reloaded.
     */
    int  mCurrentType = TYPE_COMPOSITE;


    /**
     * Request parameters sent with every getFirstData call. Keys are added, replaced or removed by
     * intent extras, sort tabs, filters and returned results, so whatever a key held before stays
     * until some path clears it.
     */
    Map<String, Object> mMapFilter = new HashMap<>();

    /**
     * Width of one of the four tab slots. The indicator's left margin is set to 0, 1, 2 or 3 times
     * this value to sit under the composite, sales, price or filter tab.
     */
    int mIndicaterWidth;

    //用来记录分类选中位置
    int mPosition = 0;
    //标记是否是从分类进来，不是则为点击搜索框的标题
    boolean mIsFromCategory = false;
    private String mShopId;

    /**
     * Cached list-mode setting. A value of 1 means single-column list; any other value means grid.
     */
    private CacheConfigOperation operation = new CacheConfigOperation();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_search_warehouse_product_list);
    }

    /**
     * 查找View
     */
    @Override
    public void initView()
    {
        mScrollTopView = (ImageView) Utils.findViewById(this, R.id.iv_scroll_top);
        mIvBack = (ImageView) Utils.findViewById(this, R.id.img_search_back);
        mTvSearch = (TextView) Utils.findViewById(this, R.id.txt_global_search);
        mTvTitle = (TextView) Utils.findViewById(this, R.id.tv_title);
        mTvCategory = (TextView) Utils.findViewById(this, R.id.tv_category);
        if (TextUtils.isEmpty(mShopId))
        {
            mTvCategory.setVisibility(View.INVISIBLE);
        } else
        {
            mTvCategory.setVisibility(View.INVISIBLE);
        }

        mCbChangeMode = (CheckBox) Utils.findViewById(this, R.id.cb_change_style);
        mTvCompsite = (TextView) findViewById(R.id.tv_composite);
        mRelativeSales = (SortRelativeLayout) findViewById(R.id.relative_sales);
        mRelativePrice = (SortRelativeLayout) findViewById(R.id.relative_price);
        mTvfilter = (TextView) findViewById(R.id.tv_filter);
        mViewIndicater = findViewById(R.id.v_indicator);

        mRefreshRecyclerView = (PullToRefreshRecyclerView) Utils.findViewById(this, R.id.refreshRecyclerView);
        // Dropping the item animator makes full refreshes and layout-manager swaps redraw at once,
        // without change animations.
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setItemAnimator(null);

        mRlFilterContainer = (RelativeLayout) findViewById(R.id.rl_filter_container);
        initHeaderAndFooter();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mFlContainer = (FrameLayout) findViewById(R.id.select_brand_container);
        mSelectBrandFragment = new SelectBrandFragment();
        mSelectBrandFragment.setSelectBrandActionListener(this);
        // Both drawer fragments go into one transaction. commitAllowingStateLoss lets it commit
        // even after the activity state has been saved.
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        fragmentTransaction.add(R.id.select_brand_container, mSelectBrandFragment);
        mFilterListFragment = new FilterListFragment();
        mFilterListFragment.setSelectFilterListActionListener(this);
        fragmentTransaction.add(R.id.filter_list_container, mFilterListFragment).commitAllowingStateLoss();
    }

    /**
     * Sets the adapter's starting mode from the cached setting, matching the layout manager that
     * bindData picks. The header/footer wrapper is then given to the pull-to-refresh view so that
     * it can load more pages on scroll.
     */
    private void initHeaderAndFooter()
    {
        mDatas = new ArrayList<>();
        mAdapter = new CategoryProductListAdapter(this, mDatas);
        if (operation.getProductListModel()==1){
            mAdapter.isGrid(false);
        }else {
            mAdapter.isGrid(true);
        }

        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);

    }

    /**
     * 获得上一个页面传递的数据
     *
     * @param intent
     */
    @Override
    public void getDataFromIntent(Intent intent)
    {
        // Two launch forms are read. Plain string extras come from the string-based startMe
        // overloads. A serialized bean comes from the bean overload; it writes the shop, the query
        // and any category ids as one-element JSON arrays, and it is also handed to the presenter.
        if (intent.hasExtra(SEARCH_TYPE))
        {
            mMapFilter.put("searchType", intent.getStringExtra(SEARCH_TYPE));
        }
        if (intent.hasExtra(CATEGORY_ID_THREE))
        {
            mMapFilter.put("categoryId3MobileArray", intent.getStringExtra(CATEGORY_ID_THREE));
        }
        if (intent.hasExtra(CATEGORY_ID_TWO))
        {
            mMapFilter.put("categoryId2MobileArray", intent.getStringExtra(CATEGORY_ID_TWO));
        }
        if (intent.hasExtra(SEARCH_KEY))
        {
            mSearchKey = intent.getStringExtra(SEARCH_KEY);
            mMapFilter.put("queryString", intent.getStringExtra(SEARCH_KEY));
        }
        if (intent.hasExtra(SHOPID))
        {
            mShopId = intent.getStringExtra(SHOPID);
            mMapFilter.put("shopId", intent.getStringExtra(SHOPID));
        }
        if (intent.hasExtra(TIPS))
        {
            mTips = intent.getStringExtra(TIPS);
        }

        if (intent.hasExtra(IS_FROM_CATEGORY))
        {
            mIsFromCategory = intent.getBooleanExtra(IS_FROM_CATEGORY, false);
        }

        if (intent.hasExtra(POSITION))
        {
            mPosition = intent.getIntExtra(POSITION, 0);
        }

        if (intent.hasExtra(EXTRA_KEYWORDS))
        {
            // The related keyword is sent only when it differs from the search key, so the same
            // word is not sent twice. The comparison relies on the search key having been read
            // above, and both overloads that put EXTRA_KEYWORDS also put SEARCH_KEY.
            if (!mSearchKey.equals(intent.getStringExtra(EXTRA_KEYWORDS)))
            {
                mMapFilter.put("relevantKeywordArray", intent.getStringExtra(EXTRA_KEYWORDS));
            }
        }
        if (intent.hasExtra("bean"))
        {
            CsProductSearchBean bean = (CsProductSearchBean) intent.getSerializableExtra("bean");
            if (bean != null)
            {
                mShopId = bean.getShopId();
                mMapFilter.put("shopId", bean.getShopId());
                mMapFilter.put("queryString", bean.getQueryString());

                // Only non-empty category levels produce a key. For example, a bean with an empty
                // categoryId1 and a set categoryId3 adds categoryNo3MobileArray holding one
                // element and no categoryNo1MobileArray.
                if (!TextUtils.isEmpty(bean.getCategoryId1()))
                {
                    JSONArray categoryNo1MobileArray = new JSONArray();
                    categoryNo1MobileArray.put(bean.getCategoryId1());
                    mMapFilter.put("categoryNo1MobileArray", categoryNo1MobileArray);
                }

                if (!TextUtils.isEmpty(bean.getCategoryId2()))
                {
                    JSONArray categoryNo2MobileArray = new JSONArray();
                    categoryNo2MobileArray.put(bean.getCategoryId2());
                    mMapFilter.put("categoryNo2MobileArray", categoryNo2MobileArray);
                }


                if (!TextUtils.isEmpty(bean.getCategoryId3()))
                {
                    JSONArray categoryNo3MobileArray = new JSONArray();
                    categoryNo3MobileArray.put(bean.getCategoryId3());
                    mMapFilter.put("categoryNo3MobileArray", categoryNo3MobileArray);
                }
            }
            // The stored bean later decides, through getParams, whether bindData replaces the
            // title text with the presenter's title.
            mPresenter.setParams(bean);
        }


    }

    @Override
    public void bindData()
    {
        // Both layout managers and the divider are built once and reused when the mode checkbox
        // toggles between them.
        mGridLayoutManager = new GridLayoutManager(this, 2);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mDividerGrid = new DividerGridItemDecoration(this);
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        // The divider is added only in grid mode. The mode-switch click removes it for list mode
        // and adds it back for grid mode.
        if (operation.getProductListModel()==1){
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mCbChangeMode.setChecked(true);
        }else {

            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.addItemDecoration(mDividerGrid);
        }


        // Category launches show a fixed title. Keyword launches show the clickable search box
        // instead.
        if (mIsFromCategory)
        {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mTips))
            {
                mTvTitle.setText(mTips);
            }
        } else
        {
            mTvSearch.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.INVISIBLE);
            // If the search key is "shoes" and the related keyword is "red", the box reads "shoes
            // red". With no distinct related keyword it shows the key, or the tips text when the
            // key is empty.
            String string = (String)mMapFilter.get("relevantKeywordArray");
            if (!StringUtils.isEmpty(string)&& !string.equals(mSearchKey))
            {

                mTvSearch.setText(mSearchKey+" "+string);
            }else {
                mTvSearch.setText(TextUtils.isEmpty(mSearchKey)?mTips:mSearchKey);
            }

        }
        if(mPresenter.getParams()!=null)
        {
            mTvSearch.setText(mPresenter.getTitle());
            mTvTitle.setText(mPresenter.getTitle());

        }
        // Mode switching stays disabled until setProductList receives a non-empty page.
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);

        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        // The empty view fills the screen height minus 120dp so that its message sits in the
        // visible area under the header.
        emptyView.getLayoutParams().height = UIHelper.getDisplayHeight() - UIHelper.dip2px(120);
        mEmptyWrapper.setEmptyView(emptyView);
        mTvCompsite.setSelected(true);
        //初始化游标的宽度
        mIndicaterWidth = mViewIndicater.getLayoutParams().width = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4;
        mPresenter.getFirstData(mMapFilter);
    }


    @Override
    public void setListener()
    {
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

        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // Image loading pauses only while a fling is settling and resumes when the list is
                // idle or being dragged.
                switch (newState)
                {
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds in both modes because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                // The scroll-to-top button appears once the first visible item is at position 12
                // or later, and is hidden before that.
                if (firstVisibleItemPosition < 12)
                {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                } else
                {
                    mScrollTopView.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_search_back://返回

                onBackPressed();

                break;

            case R.id.txt_global_search://搜索，进入搜索
                // The result comes back in onActivityResult under request code 100.
                SearchShopProductActivity.startMe(this,100);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.cb_change_style://切换显示模式
                // The first visible position is saved before the layout manager is swapped so that
                // the list can scroll back to it afterwards.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The checkbox has already toggled by the time onClick runs. Unchecked means grid,
                // and checked means list, which matches how bindData sets it.
                if (!mCbChangeMode.isChecked())
                {
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mAdapter.isGrid(true);
                } else
                {
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.isGrid(false);

                }
               // If the empty wrapper or no adapter is attached, the data wrapper is put back.
               // Otherwise a full refresh redraws the items in the new mode.
               if (mRecyclerView.getAdapter() == mHeaderAndWrapper)
               {
                   mHeaderAndWrapper.notifyDataSetChanged();
               } else
               {
                   mRecyclerView.setAdapter(mHeaderAndWrapper);

               }
                mRecyclerView.scrollToPosition(firstVisibleItemPosition);
                break;
            case R.id.tv_category://查看分类
                // The chosen category comes back in onActivityResult under request code 120.
                ShopCategoryActivity.startMe(this, mShopId, 120, mTips, mPosition);
                break;

            case R.id.tv_composite://综合排序
                // A repeat click on the composite tab does nothing. A reload through this tab
                // needs mCurrentType to be something else first.
                if (mCurrentType == TYPE_COMPOSITE)
                {
                    break;

                }

                ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = 0;
                mViewIndicater.requestLayout();
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                // Empty orderBy and sort values stand for the composite order.
                mMapFilter.put("orderBy", "");
                mMapFilter.put("sort", "");
                mPresenter.getFirstData(mMapFilter);
                break;


            case R.id.relative_sales:
                // The indicator and tab selections change only when moving from another tab. A
                // repeat click still reloads after the layout updates its own sort direction.
                if (mCurrentType != TYPE_SALES)
                {
                    ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = mIndicaterWidth * 1;
                    mViewIndicater.requestLayout();

                    reset();
                }

                mCurrentType = TYPE_SALES;
                ((SortRelativeLayout) v).changeStateFirstDown();
                // Sales sorting sends orderBy "2" and price sorting sends orderBy "1". The
                // direction is the state that SortRelativeLayout reports after its change.
                mMapFilter.put("orderBy", "2");
                mMapFilter.put("sort", ((SortRelativeLayout) v).getSortState());
                mPresenter.getFirstData(mMapFilter);

                break;
            case R.id.relative_price:
                if (mCurrentType != TYPE_PRICE)
                {
                    ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }

                mCurrentType = TYPE_PRICE;
                ((SortRelativeLayout) v).changeStateFirstUp();
                mMapFilter.put("orderBy", "1");
                mMapFilter.put("sort", ((SortRelativeLayout) v).getSortState());
                mPresenter.getFirstData(mMapFilter);
                break;
            case R.id.tv_filter:
                // The filter tab only opens the drawer. Filters are applied when the drawer calls
                // clickSure.
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            default:
                break;


        }
    }

    @Override
    public void reloadDataIfNetworkError()
    {
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK)
        {
            // Any old related keyword is removed first, so it survives only if the search screen
            // returns one again.
            mSearchKey = data.getStringExtra("key");
            mMapFilter.remove("relevantKeywordArray");
            if (data.hasExtra("relevantKeywordArray"))
            {
                mMapFilter.put("relevantKeywordArray", data.getStringExtra("relevantKeywordArray"));
            }
            doKeySearch();
        } else if (requestCode == 120 && resultCode == Activity.RESULT_OK)
        {
            // Handles a category picked from the category screen. The new ids overwrite the
            // earlier ones.
            if (data.hasExtra("categoryId3"))
            {
                mMapFilter.put("categoryId3MobileArray", data.getStringExtra("categoryId3"));
            }

            if (data.hasExtra("categoryId2"))
            {
                mMapFilter.put("categoryId2MobileArray", data.getStringExtra("categoryId2"));
            }

            if (data.hasExtra("categoryName"))
            {
                mTips = data.getStringExtra("categoryName");
            }
            if (!TextUtils.isEmpty(mTips))
            {
                mTvSearch.setText(mTips);
            }
            mPosition = data.getIntExtra("position", 0);
            mCbChangeMode.setEnabled(false);
            // The keyword is removed so that category results are not narrowed by an earlier
            // search.
            mMapFilter.remove("queryString");
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
            // Setting -1 makes the composite click below go past its early return, so the sort
            // resets and the first page reloads.
            mCurrentType = -1;
            mTvCompsite.performClick();
            mTvTitle.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mTips))
            {
                mTvTitle.setText(mTips);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches back to keyword mode. All category keys in both naming forms are cleared so the
     * search covers the whole shop. Price and brand filters are cleared here, and the sort is
     * reset through the composite click at the end.
     */
    private void doKeySearch()
    {
        mTvTitle.setVisibility(View.INVISIBLE);
        mTvSearch.setVisibility(View.VISIBLE);
        mMapFilter.put("queryString", mSearchKey);
        // Both naming forms are removed because keyword launches use the categoryId*MobileArray
        // keys and bean launches use the categoryNo*MobileArray keys.
        mMapFilter.remove("categoryId3Array");
        mMapFilter.remove("categoryId2Array");
        mMapFilter.remove("categoryId3MobileArray");
        mMapFilter.remove("categoryId2MobileArray");
        mMapFilter.remove("categoryNo1MobileArray");
        mMapFilter.remove("categoryNo2MobileArray");
        mMapFilter.remove("categoryNo3MobileArray");
        clickReset();

        mCbChangeMode.setEnabled(false);
        String string = (String)mMapFilter.get("relevantKeywordArray");
        if (!StringUtils.isEmpty(string)&& !string.equals(mSearchKey))
        {

            mTvSearch.setText(mSearchKey+" "+string);
        }else {
            mTvSearch.setText(mSearchKey);
        }
        // The old rows and the brand list in the drawer are cleared before the reload, so stale
        // items do not show while the request runs.
        mDatas.clear();
        mFilterListFragment.clearBrandListData();
        mHeaderAndWrapper.notifyDataSetChanged();
        mCurrentType = -1;
        mTvCompsite.performClick();
    }

    /**
     * Clears the selection on every tab. Each caller then selects its own tab, so exactly one tab
     * ends up highlighted.
     */
    private void reset()
    {
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    @Override
    public BasePresenter getPresenter()
    {
        // Created lazily on first request and then reused, so every call site shares one
        // presenter.
        if (mPresenter == null)
        {
            mPresenter = new SearchShopProductsPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView)
    {
        // The loading indicator is turned off while this request is made, because the pull gesture
        // shows its own progress. It is turned back on for loads started from tabs and filters.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mMapFilter);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView)
    {
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);

    }

    @Override
    public void setProductList(List<ProductBean> list, int pageIndex)
    {
        loadComplete();

        // Page 1 replaces the list, and later pages append to it.
        if (pageIndex == 1)
        {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(list))
        {
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            mDatas.addAll(list);
            if (pageIndex == 1)
            {
                mRefreshRecyclerView.setHasMoreData(true, "");
                // After the empty wrapper has been shown, the data wrapper has to be attached
                // again before rows can appear.
                if (mRecyclerView.getAdapter() == mHeaderAndWrapper)
                {
                    mHeaderAndWrapper.notifyDataSetChanged();
                } else
                {
                    mRecyclerView.setAdapter(mHeaderAndWrapper);
                }
            } else
            {
                mHeaderAndWrapper.notifyDataSetChanged();
            }
            // Any page whose size is not 20 ends paging. For example, 13 items show the no-more
            // footer, while exactly 20 keep loading enabled until a later page comes back empty or
            // short.
            if (list.size() != 20)
            {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        }else
            {
                // An empty page with no rows shows the empty view. An empty page after earlier
                // pages only marks the end of the list.
                if (mDatas.size() == 0)
                {
                    mScrollTopView.setVisibility(View.GONE);
                    mRecyclerView.setAdapter(mEmptyWrapper);
                }else
                {
                    mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
                }
            }

    }

    @Override
    public void setProductListFail(int pageIndex)
    {
        loadComplete();
        // An error screen appears only when the first page fails and nothing is shown yet.
        // reloadDataIfNetworkError then retries with the same map.
        if (pageIndex == 1)
        {
            if (mDatas.size() == 0)
            {
                onNetworkError();
            }
        }
    }

    @Override
    public void setFilterData(List<FilterListBean> list)
    {
        mFilterListFragment.setBrandListData(list);
    }

    public void loadComplete()
    {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        // Inside a shop with a search key, leaving category mode (title visible) returns to
        // keyword results instead of closing the screen. From keyword mode, back leaves the
        // screen.
        if (!TextUtils.isEmpty(mShopId))
        {
            if (!TextUtils.isEmpty(mSearchKey))
            {
                if (mTvTitle.getVisibility() == View.VISIBLE)
                {
                    doKeySearch();

                } else
                {
                    super.onBackPressed();
                }


            } else
            {
                super.onBackPressed();
            }

        } else
        {
            super.onBackPressed();
        }
    }

    private int findMinPositon(int[] positions)
    {
        if (positions == null)
        {
            return 0;
        }

        int min = 0;
        for (int i = 0; i < positions.length; i++)
        {
            if (positions[i] < min)
            {
                min = positions[i];
            }
        }

        return min;
    }

    //利用searchkey搜索
    public static void startMe(Context context, String searchKey, String shopId, String key)
    {
        Intent intent = new Intent(context, SearchShopProductResultActivity.class);
        intent.putExtra(SEARCH_KEY, searchKey);
        intent.putExtra(SHOPID, shopId);
        intent.putExtra(EXTRA_KEYWORDS, key);
        context.startActivity(intent);

    }

    //利用searchkey搜索
    public static void startMe(Context context, String searchKey, String shopId, String key,String searchType)
    {
        Intent intent = new Intent(context, SearchShopProductResultActivity.class);
        intent.putExtra(SEARCH_KEY, searchKey);
        intent.putExtra(SHOPID, shopId);
        intent.putExtra(EXTRA_KEYWORDS, key);
        // searchType is added only when non-empty, so getDataFromIntent puts no searchType key
        // into the map otherwise.
        if(!TextUtils.isEmpty(searchType))
        {
            intent.putExtra(SEARCH_TYPE, searchType);
        }
        context.startActivity(intent);

    }

    public static void startMe(Context context, CsProductSearchBean bean)
    {
        Intent intent = new Intent(context, SearchShopProductResultActivity.class);
        // The bean is carried as a Serializable extra and read back with getSerializableExtra.
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    //菜单分类搜索 bThreeId three级分类
    public static void startMe(Context context, String id, String shopId, boolean bThreeId, String strTips,
                               int position, String type)
    {
        Intent intent = new Intent(context, SearchShopProductResultActivity.class);
        intent.putExtra(SHOPID, shopId);
        // The flag chooses whether the id is sent as a third-level or second-level category.
        // getDataFromIntent maps these to categoryId3MobileArray or categoryId2MobileArray.
        if (bThreeId)
        {
            intent.putExtra(CATEGORY_ID_THREE, id);
        } else
        {
            intent.putExtra(CATEGORY_ID_TWO, id);
        }
        intent.putExtra(POSITION, position);
        intent.putExtra(TIPS, strTips);
        intent.putExtra(IS_FROM_CATEGORY, true);
        intent.putExtra(SEARCH_TYPE, type);
        context.startActivity(intent);
    }

    private void toggleSelectBrand()
    {
        // Slides the brand panel in or out along the X axis. It is hidden only when the slide-out
        // animation ends, so it stays visible while moving, and it is made visible before sliding
        // in.
        if (mFlContainer.getVisibility() == View.VISIBLE)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer, "translationX", 0, mFlContainer.getWidth());
            animator.start();
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mFlContainer.setVisibility(View.INVISIBLE);
                }
            });
        } else
        {
            mFlContainer.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(), 0);
            animator.start();
        }

    }

    @Override
    public void onClickBack()
    {
        toggleSelectBrand();
    }

    @Override
    public void onMoreClickSure(List<ProductFilterBean> list)
    {
        // Confirming in the brand panel only refreshes the filter list. Nothing is loaded until
        // clickSure.
        mFilterListFragment.notifyDataChange();
    }

    @Override
    public void clickMore(FilterListBean bean)
    {
        // Opens the brand panel and passes it the values of the tapped filter group.
        toggleSelectBrand();
        mSelectBrandFragment.onBrandListData(bean.getValue());
    }

    @Override
    public void clickReset()
    {
        // Only removes the price and filter keys. The list reloads when clickSure runs or when
        // another load is started.
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");


    }

    @Override
    public void clickSure()
    {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        mTvfilter.setSelected(true);

        // Price range and filter selections are read from the drawer fragment when the user
        // confirms.
        mMapFilter.put("priceFrom", mFilterListFragment.getLowPrice());
        mMapFilter.put("priceTo", mFilterListFragment.getHighPrice());
        mMapFilter.put("filterList", mFilterListFragment.getFilterList());

        Utils.hideKeyboard(this, mDrawerLayout);
        reload();
    }


    private void reload()
    {
        // Paging is turned off until setProductList receives a non-empty first page and turns it
        // back on, so the footer cannot ask for more while the list is empty.
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false,"");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

}
