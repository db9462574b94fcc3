/*
 * Shows a product list for a search word, category, brand set or shop, paging results from a
 * SearchShopProductsPresenter and letting the user sort, filter and switch between grid and list.
 * Intent extras fill mMapFilter, the single query map that every request sends to the presenter.
 * Sort tabs, the filter drawer and the top filter bar edit that map and call reload(). The
 * presenter answers through setProductList or setProductListFail. Results from the global search
 * screen (request 100) or the category screen (request 120) rewrite the map. They then set
 * mCurrentType to -1 and click the composite tab, so that one path does the refetch.
 */
package com.eldatia.mobile_mall.module.product.activity;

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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.product.adapter.CategoryProductListAdapter;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.module.product.presenter.SearchShopProductsPresenter;
import com.eldatia.mobile_mall.module.product.view.ISearchProductListView;
import com.eldatia.mobile_mall.module.product.widget.ProductListHeadSearchView;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.product_entity.FilterBean;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.model.product_entity.ProductListParams;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own pull-to-refresh listener, list view, brand-panel listener and listener for both
 * filter widgets, so all list callbacks end up in this activity's methods.
 */
public class ProductListActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>,
        ISearchProductListView, SelectBrandFragment.SelectBrandActionListener,
        FilterListFragment.SelectListActionListener,ProductListHeadSearchView.SelectListActionListener {

    /**
     * Sort modes kept in mCurrentType; the click handlers compare against it to decide whether to
     * reset the tab UI, and -1 is used elsewhere to mean no mode.
     */
    public static final int TYPE_COMPOSITE = 1;//综合顺序
    public static final int TYPE_SALES = 2; //销量
    public static final int TYPE_PRICE = 3; //价格
    public static final int TYPE_FILTER = 4; //筛选


    /**
     * Intent extra keys; getDataFromIntent reads each one and maps it to a field of the query map,
     * and the static startMe helpers write them.
     */
    private static final String BRAND_INFO = "brand_info"; // 品牌信息
    private static final String SEARCH_KEY = "search_key"; //搜索key，跟搜索有关
    private static final String CATEGORY_ID_ONE = "categoryId_one"; //一级菜单Id
    private static final String CATEGORY_ID_TWO = "categoryId_two"; //二级菜单Id
    private static final String CATEGORY_ID_THREE = "categoryId_three"; //三级菜单Id
    private static final String TIPS = "tips"; //搜索为了高亮显示的文案展示
    private static final String POSITION = "position";
    private static final String IS_FROM_CATEGORY = "isFromCategory"; //标示这个列表是从分类跳转过来，tips则为分类名称
    private static final String EXTRA_BRAND_ID = "extra_brand_id";
    private static final String EXTRA_BELONG_TYPE = "extra_belong_type";
    private static final String EXTRA_CATEGORY_IDS = "extra_category_ids";


    private static final String EXTRA_TYPE = "e_type";

    private static final String EXTRA_CATEIDS = "e_ids";
    private static final String EXTRA_KEYWORDS = "e_keywords";
    private static final String EXTRA_TITLE_TAG = "titleTag";
    private static final String EXTRA_SHOP_ID = "shopId";

    //  搜索条件
    private String mSearchKey; //搜索的词语,这里是实际保存的值
    private String mTips; //搜索为了高亮显示的文案展示
    private String mBrandInfo; //品牌信息筛选
    /**
     * Shop type from EXTRA_TYPE, forwarded to the presenter and to the global search screen; a
     * value of 7 hides the cart icon.
     */
    private int shopType;
    private String mBrandId;

    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private ImageView mIvBack, mIvCart, mScrollTopView;
    private TextView mTvSearch, mTvTitle,
            mTvCompsite, mTvPrice, mTvSales, mTvfilter;
    private CheckBox mCbChangeMode;
    private CategoryProductListAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;//头部尾部
    private EmptyWrapper mEmptyWrapper; //调整成空布局
    private DrawerLayout mDrawerLayout;
    private FrameLayout mFlContainer;
    private SelectBrandFragment mSelectBrandFragment;
    private DividerGridItemDecoration mDividerGrid;
    private SortRelativeLayout mRelativeSales;
    private SortRelativeLayout mRelativePrice;
    private View mViewIndicater;
    /**
     * Each of the four tabs is this wide, so tab n's indicator left margin is n times this value.
     */
    private int mIndicaterWidth;//用来设置滚动的距离，是一个item的距离就可以了
    private RelativeLayout mRlFilterContainer; //综合排序的布局
    private ProductListHeadSearchView mHeadSearchView; //过滤条件筛选

    /**
     * Starts as composite so the first click on the composite tab does nothing until another mode
     * is chosen.
     */
    private int mCurrentType = TYPE_COMPOSITE; //当前排序的规则，根据这个设置排序字段
    /**
     * Query sent to getFirstData on every load; keys are server field names such as queryString,
     * orderBy, sort, priceFrom, priceTo and filterList.
     */
    private Map<String, Object> mMapFilter = new HashMap<>();//查询条件
    private int mPosition = 0;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private SearchShopProductsPresenter mPresenter;
    /**
     * Backing list shared with mAdapter, so clearing or filling it and then notifying a wrapper is
     * how the screen changes.
     */
    private List<ProductBean> mDatas;
    private boolean mIsFromCategory = false; //是否是分类里面的列表
    private FilterListFragment mFilterListFragment; //过滤条件展示的Fragment
    /**
     * Running sum of vertical scroll, used to decide when to show the back-to-top button; reset to
     * 0 when that button is used.
     */
    private int dyDistance = 0;
    /**
     * Sum of upward scroll (negative dy) since the header was last hidden; once it goes past the
     * header height the header is shown again.
     */
    private int upDistance = 0;

    /**
     * Height of the collapsible header in pixels, equal to the RecyclerView's 84dp top padding, so
     * the first item starts just below the header.
     */
    private int mHeadHeight;
    private LinearLayout mLinearHead;

    /**
     * Holds the saved display mode; a value of 1 means list, anything else means grid.
     */
    private CacheConfigOperation operation = new CacheConfigOperation();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of the base class setting up the window.
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_product_list);
    }


    @Override
    public void initView() {
        // Looks up all views, chooses the starting layout mode from the saved setting, and adds
        // both drawer fragments in one transaction.
        mIvCart = findViewById(R.id.iv_cart);
        mLinearHead = findViewById(R.id.linear_head);
        mIvBack = Utils.findViewById(this, R.id.img_search_back);
        mTvSearch = Utils.findViewById(this, R.id.txt_global_search);
        mTvTitle = Utils.findViewById(this, R.id.tv_title);
        mCbChangeMode = Utils.findViewById(this, R.id.cb_change_style);
        mTvCompsite = findViewById(R.id.tv_composite);
        mScrollTopView = findViewById(R.id.iv_scroll_top);
        mTvPrice = findViewById(R.id.tv_price);
        mTvSales = findViewById(R.id.tv_sales);
        mRelativeSales = findViewById(R.id.relative_sales);
        mRelativePrice = findViewById(R.id.relative_price);
        mTvfilter = findViewById(R.id.tv_filter);
        mViewIndicater = findViewById(R.id.v_indicator);
        mRefreshRecyclerView = Utils.findViewById(this, R.id.refreshRecyclerView);
        mRefreshRecyclerView.setPullRefreshEnabled(false);//取消下拉
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Top padding with clipToPadding off lets items scroll up under the 84dp floating header
        // instead of being clipped at the padding edge.
        mRecyclerView.setPadding(0,UIHelper.dip2px(84),0,0);
        mRecyclerView.setClipToPadding(false);
        mHeadHeight = UIHelper.dip2px(84);
        //设置item
        gridLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager = new LinearLayoutManager(this);
        mDividerGrid = new DividerGridItemDecoration(this);
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        // Grid mode also needs the divider decoration; list mode has none, and the checkbox is
        // checked in list mode to match the onClick logic.
        if (operation.getProductListModel() == 1) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mCbChangeMode.setChecked(true);
        } else {
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.addItemDecoration(mDividerGrid);
            mCbChangeMode.setChecked(false);
        }
        mRlFilterContainer = findViewById(R.id.rl_filter_container);
        mHeadSearchView = findViewById(R.id.head_search_view);
        initHeaderAndFooter();
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mFlContainer = findViewById(R.id.select_brand_container);
        mSelectBrandFragment = new SelectBrandFragment();
          // Registers this activity for the brand panel's back action, which goes to onClickBack.
          mSelectBrandFragment.setSelectBrandActionListener(this);
        // The brand panel and the filter list go into one transaction committed with
        // commitAllowingStateLoss, so neither is added without the other.
        FragmentTransaction transaction = getFragmentTransaction();
        transaction.add(R.id.select_brand_container, mSelectBrandFragment);
        mFilterListFragment = new FilterListFragment();
          mFilterListFragment.setSelectFilterListActionListener(this);
        transaction.add(R.id.filter_list_container, mFilterListFragment).commitAllowingStateLoss();
        // In this shop type there is no cart entry on this screen.
        if(shopType==7){
            mIvCart.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter on mDatas and wraps it; the wrapper is what the pull-to-refresh view uses
     * for load-more, so setScrollLoadEnabled must get the wrapper, not the bare adapter.
     */
    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new CategoryProductListAdapter(this, mDatas);
        // The adapter's item style must match the layout manager chosen in initView for the same
        // saved setting.
        if (operation.getProductListModel() == 1) {
            mAdapter.isGrid(false);
        } else {
            mAdapter.isGrid(true);
        }
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(IS_FROM_CATEGORY)) {
            mIsFromCategory = intent.getBooleanExtra(IS_FROM_CATEGORY, false);
        }
        // From a category screen the id is stored under the ...MobileArray key, otherwise under
        // the plain key; for example startMe(context, id, name) leads to categoryId3MobileArray.
        if (intent.hasExtra(CATEGORY_ID_THREE)) {
            if (mIsFromCategory) {
               mMapFilter.put("categoryId3MobileArray", intent.getStringExtra(CATEGORY_ID_THREE));
            } else {
                mMapFilter.put("categoryId3", intent.getStringExtra(CATEGORY_ID_THREE));
            }
        }
        if (intent.hasExtra(CATEGORY_ID_TWO)) {
            if (mIsFromCategory) {
                mMapFilter.put("categoryId2MobileArray", intent.getStringExtra(CATEGORY_ID_TWO));
            } else {
                mMapFilter.put("categoryId2", intent.getStringExtra(CATEGORY_ID_TWO));
            }
        }
        if (intent.hasExtra(CATEGORY_ID_ONE)) {
            if (mIsFromCategory) {
               mMapFilter.put("categoryId1MobileArray", intent.getStringExtra(CATEGORY_ID_ONE));
            } else {
                mMapFilter.put("categoryId1", intent.getStringExtra(CATEGORY_ID_ONE));
            }
        }
        if (intent.hasExtra(SEARCH_KEY)) {
            mSearchKey = intent.getStringExtra(SEARCH_KEY);
           // The search word is both kept in mSearchKey, which is used for highlighting and the
           // search box, and sent as queryString.
           mMapFilter.put("queryString", intent.getStringExtra(SEARCH_KEY));
            params.put("searchKey", mSearchKey);

        }
        if (intent.hasExtra(TIPS)) {
            mTips = intent.getStringExtra(TIPS);
        }
        if (intent.hasExtra(POSITION)) {
            mPosition = intent.getIntExtra(POSITION, 0);
        }
        if (intent.hasExtra(BRAND_INFO)) {
            mBrandInfo = intent.getStringExtra(BRAND_INFO);
            // Brand info arrives as JSON; only its filter list is sent, under filterList.
            FilterBean filterBean = GsonUtils.parseFromString(mBrandInfo, FilterBean.class);
           mMapFilter.put("filterList", filterBean.getFilterList());
        }
        if (intent.hasExtra(EXTRA_TYPE)) {
            shopType = intent.getIntExtra(EXTRA_TYPE, 0);
            // Uses mPresenter directly, which getPresenter creates on first call.
            mPresenter.setType(shopType);
        }
        if (intent.hasExtra(EXTRA_BRAND_ID)) {
            mBrandId = intent.getStringExtra(EXTRA_BRAND_ID);
            mMapFilter.put("brandIdArray", mBrandId);
            params.put("brandId", mBrandId);
        }
        // Written after the CATEGORY_ID_TWO branch, so when both extras are present this value
        // replaces that one.
        if (intent.hasExtra(EXTRA_CATEGORY_IDS)) {
            mMapFilter.put("categoryId2MobileArray", intent.getStringExtra(EXTRA_CATEGORY_IDS));
        }
        if (intent.hasExtra(EXTRA_BELONG_TYPE)) {
            mMapFilter.put("belongType", intent.getStringExtra(EXTRA_BELONG_TYPE));
        }
        // Related category numbers are only sent when non-empty.
        if (intent.hasExtra(EXTRA_CATEIDS) && !StringUtils.isEmpty(intent.getStringExtra(EXTRA_CATEIDS))) {
            mMapFilter.put("relevantCateNoArray", intent.getStringExtra(EXTRA_CATEIDS));
        }

        // A related keyword equal to the search word is left out so the same word is not sent
        // twice.
        if (intent.hasExtra(EXTRA_KEYWORDS) && !mSearchKey.equals(intent.getStringExtra(EXTRA_KEYWORDS))) {
            mMapFilter.put("relevantKeywordArray", intent.getStringExtra(EXTRA_KEYWORDS));
        }

        // titleTag and shopId are added only when non-empty.
        String titleTag = intent.getStringExtra(EXTRA_TITLE_TAG);
        if(!TextUtils.isEmpty(titleTag)){
            mMapFilter.put("titleTag", titleTag);
        }

        String shopId = intent.getStringExtra(EXTRA_SHOP_ID);
        if(!TextUtils.isEmpty(shopId)){
            mMapFilter.put("shopId", shopId);
        }
    }

    @Override
    public void bindData() {
        setPageTitle("产品列表");
        // Text the adapter highlights: the search word, or the tips text when there is no search
        // word.
        mAdapter.setSearchKey(TextUtils.isEmpty(mSearchKey) ? mTips : mSearchKey);
        mTvfilter.setEnabled(false);
        mTvSearch.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.INVISIBLE);

        // Shows "word keyword" when a distinct related keyword was sent; for example search "tea"
        // and keyword "green" shows "tea green".
        String keyword = (String) mMapFilter.get("relevantKeywordArray");
        if(!StringUtils.isEmpty(keyword) && !keyword.equals(mSearchKey)){
            mTvSearch.setText(mSearchKey+" "+keyword);
        }else{
            mTvSearch.setText(TextUtils.isEmpty(mSearchKey) ? mTips : mSearchKey);
        }
        mCbChangeMode.setEnabled(false);
        mRlFilterContainer.setVisibility(View.VISIBLE);
        //空布局页面
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        // Sizes the empty view to the screen height minus 120dp so it fills the area below the
        // header and tabs.
        layoutParams.height = UIHelper.getDisplayHeight() - UIHelper.dip2px(120);
        mEmptyWrapper.setEmptyView(emptyView);
        mTvCompsite.setSelected(true);
        // Four equal tabs share the width less 50dp; for example 1080px wide at 3x density gives
        // (1080 - 150) / 4 = 232px, so the sales, price and filter indicators sit at 232, 464 and
        // 696.
        mViewIndicater.getLayoutParams().width = mIndicaterWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(50)) / 4; // Indicater宽度
        mPresenter.getFirstData(mMapFilter);
    }


    @Override
    public void setListener() {
        mIvCart.setOnClickListener(this);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer refreshes the full filter list, and closing it refreshes the
                // top filter bar, so the two views show the same choices.
                mFilterListFragment.notifyDataChange();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mHeadSearchView.notifyDataChange();
            }
        });
        mHeadSearchView.setSelectFilterListActionListener(this);
        mScrollTopView.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mCbChangeMode.setOnClickListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mTvCompsite.setOnClickListener(this);
        mRelativePrice.setOnClickListener(this);
        mRelativeSales.setOnClickListener(this);
        mTvfilter.setOnClickListener(this);

        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Image loading is paused only during fling and resumed when idle or dragging.
                switch (newState) {
                    //滚动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        FrescoUtils.resume();
                        break;
                    //手指触摸滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    //惯性滚动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;

                    default:break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button is hidden at the very top; otherwise it appears after more than two
                // screen heights of scroll, for example 1920px high shows it past 3840px.
                dyDistance += dy;
                if (!recyclerView.canScrollVertically(-1)) {
                    hideScrollTopView();
                } else {
                    if (dyDistance > UIHelper.getDisplayHeight() * 2) {
                        showScrollTopView();
                    } else {
                        hideScrollTopView();
                    }
                }

                // Below the header height the header follows the scroll offset exactly; past it,
                // scrolling down hides the header fully, and the header comes back only after more
                // than one header height of upward scroll, for example 252px at 3x density.
                int scrollYDistance = recyclerView.computeVerticalScrollOffset();

                //如果滑动距离大于84DP
                if (scrollYDistance > mHeadHeight) {
                    if (dy > 0) {
                        // Any downward scroll restarts the upward count, so the header returns
                        // only after one unbroken upward run.
                        upDistance = 0;
                        mLinearHead.setTranslationY(-mHeadHeight);
                        return;
                    }

                    if (dy < 0) {
                        upDistance += dy;
                        if (upDistance < -mHeadHeight) {
                            // Shows the header only if it is hidden, and restarts the count.
                            if (mLinearHead.getTranslationY() < 0) {
                                upDistance = 0;
                                mLinearHead.setTranslationY(0);
                            }
                        }
                    }

                } else {
                    //根据dy(上下滑动立即方向，整个滑动范围都处理)移动
                    if (dy >= 0) {
                        // Offset 100px with a 252px header moves the header to -100, so it slides
                        // off in step with the list.
                        mLinearHead.setTranslationY(-scrollYDistance);
                    } else if (dy < 0) {
                        //向下拉，并已经隐藏了搜索栏
                        if (mLinearHead.getTranslationY() < 0) {
                            mLinearHead.setTranslationY(-scrollYDistance);
                        }
                    }
                }
            }
        });
    }

    /**
     * 切换品牌选择的显示
     */
    private void toggleSelectBrand() {
        // Slides the brand panel out to the right by its own width and only makes it INVISIBLE
        // when the animation ends; if hidden, it is made visible first and slid in from the same
        // offset.
        if (mFlContainer.getVisibility() == View.VISIBLE) { //如果可见，动画移出后隐藏
            ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(mFlContainer, "translationX", 0, mFlContainer.getWidth());
            translationXAnim.start();
            translationXAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFlContainer.setVisibility(View.INVISIBLE);
                }
            });
        } else { //如果不可见，添加动画
            mFlContainer.setVisibility(View.VISIBLE);
            ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(mFlContainer, "translationX", mFlContainer.getWidth(), 0);
            translationXAnim.start();
        }

    }

    private void hideScrollTopView() {
        mScrollTopView.setVisibility(View.GONE);
    }

    private void showScrollTopView() {
        mScrollTopView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_composite://综合排序
                // Returns early if composite is already active; onActivityResult sets mCurrentType
                // to -1 first so its performClick still reloads.
                if(mCurrentType == TYPE_COMPOSITE){
                    return;
                }

                ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = 0;
                mViewIndicater.requestLayout();
                reset();
                mCurrentType = TYPE_COMPOSITE;
                mTvCompsite.setSelected(true);
                // Empty orderBy and sort ask for the default order.
                mMapFilter.put("orderBy","");
                mMapFilter.put("sort", "");
                reload();
                break;
            case R.id.relative_sales://销量排序
                // A repeated click on the same tab skips the UI reset but still changes the sort
                // state and reloads, so each tap can flip the direction.
                if (mCurrentType != TYPE_SALES) {
                    ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = mIndicaterWidth * 1;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_SALES;
                // Sales goes to its first-down state and price to its first-up state; the sort
                // value sent is whatever getSortState returns after that change.
                mRelativeSales.changeStateFirstDown();
               // orderBy "2" selects sales and "1" selects price.
               mMapFilter.put("orderBy", "2");
              mMapFilter.put("sort", mRelativeSales.getSortState());
                reload();
                mTvSales.setSelected(true);
                break;
            case R.id.relative_price://价格排序
                if (mCurrentType != TYPE_PRICE) {
                    ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = mIndicaterWidth * 2;
                    mViewIndicater.requestLayout();
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
               mMapFilter.put("orderBy", "1");
               mMapFilter.put("sort", mRelativePrice.getSortState());
                reload();
                mTvPrice.setSelected(true);
                break;
            case R.id.tv_filter://筛选展示
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.iv_scroll_top: //回到顶部
                mRecyclerView.scrollToPosition(0);
                // Both scroll counters and the header offset are reset together so the scroll
                // listener starts again from the top state.
                dyDistance = 0;
                upDistance = 0;
                mLinearHead.setTranslationY(0);
                break;
            case R.id.cb_change_style://改变样式
                // The cast works for both managers because GridLayoutManager extends
                // LinearLayoutManager; the first visible position is kept so the view returns to
                // it after the switch.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int positon = layoutManager.findFirstVisibleItemPosition();
                // The click has already flipped the checkbox, so unchecked now means the user
                // asked for grid.
                if (!mCbChangeMode.isChecked()) { //列表->分格
                    mRecyclerView.addItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(gridLayoutManager);
                    mAdapter.isGrid(true);
                } else {
                    mRecyclerView.removeItemDecoration(mDividerGrid);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    mAdapter.isGrid(false);
                }
                // Setting the adapter again makes every item rebind with the new grid or list
                // layout.
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                mRecyclerView.scrollToPosition(positon);
                break;
            case R.id.txt_global_search: //全局搜索
                // Opens global search with request code 100, whose result is handled in
                // onActivityResult.
                GlobalSearchActivity.startMe(this, shopType, 100, 1);
                break;
            //返回
            case R.id.img_search_back:
                onBackPressed();
                break;
            case R.id.iv_cart:
                if (UserOperation.getInstance().isUserLogin()) {
                    ShopCartActivity.startMe(this);
                }else {
                    LoginActivity.startMeForSingleCar(this);
                }
                break;
        }
    }


    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used; request 100 is a new search word and request 120 is a
        // category choice.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: //全局搜索返回
                    mSearchKey = data.getStringExtra("key");
                    mMapFilter.put("queryString", mSearchKey);
                    // A new search word replaces the category and related-term fields; any related
                    // terms sent back by the search screen are added again below.
                    mMapFilter.remove("categoryId3"); //如果是全站搜索，清空这个字段，使用搜索的词
                    mMapFilter.remove("categoryId2");
                    mMapFilter.remove("categoryId3MobileArray");
                    mMapFilter.remove("relevantKeywordArray");
                    mMapFilter.remove("relevantCateNoArray");
                    if (data.hasExtra("relevantCateNoArray") && !StringUtils.isEmpty(data.getStringExtra("relevantCateNoArray"))) {
                        mMapFilter.put("relevantCateNoArray", data.getStringExtra("relevantCateNoArray"));
                    }

                    if (data.hasExtra("relevantKeywordArray") && !mSearchKey.equals(data.getStringExtra("relevantKeywordArray"))) {
                        mMapFilter.put("relevantKeywordArray", data.getStringExtra("relevantKeywordArray"));
                    }
                    // Drops price and filter choices, then empties the top bar, the drawer list
                    // and the brand list so no filters from the old search stay on screen.
                    clickReset();
                    if (!ListUtils.isEmpty(mHeadSearchView.getFilterDatas())) { //手动清空过滤条件,防止UI不刷新垃圾数据
                        mHeadSearchView.getFilterDatas().clear();
                    }
                    setFilterListData(new ArrayList<FilterListBean>());
                    mFilterListFragment.clearBrandListData();
                    mCbChangeMode.setEnabled(false);
                    mTvSearch.setText(mSearchKey);
                    String keyword = (String) mMapFilter.get("relevantKeywordArray");
                    if(!StringUtils.isEmpty(keyword) && !keyword.equals(mSearchKey)){
                        mTvSearch.setText(mSearchKey+" "+keyword);
                    }else{
                        mTvSearch.setText(mSearchKey);
                    }
                    mDatas.clear();
                    mHeaderAndWrapper.notifyDataSetChanged();
                    // -1 gets past the early return in the composite branch, so performClick
                    // resets the tabs and reloads.
                    mCurrentType = -1;
                    mTvCompsite.performClick();
                    break;
                case 120: //分类界面点击跳转
                    if (data.hasExtra("categoryId3")) {
                        // Category ids from the category screen go under the plain keys, and
                        // queryString is removed so only the category drives the query.
                        mMapFilter.put("categoryId3", data.getStringExtra("categoryId3"));
                    }
                    if (data.hasExtra("categoryId2")) {
                        mMapFilter.put("categoryId2", data.getStringExtra("categoryId2"));
                    }
                    if (data.hasExtra("categoryName")) {
                        mTips = data.getStringExtra("categoryName");
                    }
                    if (!TextUtils.isEmpty(mTips)) {
                        mTvSearch.setText(mTips);
                    }
                    mPosition = data.getIntExtra("position", 0);
                    mCbChangeMode.setEnabled(false);
                    mMapFilter.remove("queryString"); //如果是分类界面，清空这个字段，使用分类字段
                    mDatas.clear();
                    mHeaderAndWrapper.notifyDataSetChanged();
                    mCurrentType = -1;
                    mTvCompsite.performClick();
                    // A category result shows the title text instead of the search box.
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvSearch.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(mTips)) {
                        mTvTitle.setText(mTips);
                    }
                    break;
            }
            // Updates the highlight text for the new search word or category name.
            mAdapter.setSearchKey(TextUtils.isEmpty(mSearchKey) ? mTips : mSearchKey); //变色
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重置重新开始排序
     */
    private void reset() {
        mTvPrice.setSelected(false);
        mTvSales.setSelected(false);
        mTvfilter.setSelected(false);
        mTvCompsite.setSelected(false);
        mRelativeSales.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on first call and reused after that, so every caller gets the same
        // presenter.
        if (mPresenter == null) {
            mPresenter = new SearchShopProductsPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The loading flag is turned off only for this request and turned back on right after the
        // call.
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
    public void setProductList(List<ProductBean> data, int nextPage) {
        mTvfilter.setEnabled(true);
        loadComplete();
        if (nextPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(data)) { //有数据，返回条数不足一页则没有更多
            mCbChangeMode.setEnabled(true);
            mRlFilterContainer.setVisibility(View.VISIBLE);
            if(nextPage == 1) {
                // On the first page the wrapper replaces the empty wrapper, in case an earlier
                // query showed the empty view.
                mRecyclerView.setAdapter(mHeaderAndWrapper); //加入
            }
            if (data.size() != 20) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mDatas.addAll(data);
            mHeaderAndWrapper.notifyChange();
        } else { //没有数据
            // An empty first response shows the empty view; an empty later page only marks the end
            // of the list.
            if (mDatas.size() == 0) { //列表为空，展示空布局
                mRecyclerView.setAdapter(mEmptyWrapper);
                mScrollTopView.setVisibility(View.GONE);
            } else { //没有更多数据了
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }

        }


    }

    @Override
    public void setProductListFail(int page) {
        loadComplete();
        // The network error view is shown only when the first page fails with nothing on screen;
        // later page failures just end the loading state.
        if (page == 1 && mDatas.size() == 0) { //第一次加载失败
            onNetworkError();
        }
    }


    @Override
    public void setFilterListData(List<FilterListBean> datas) {
        // The drawer gets every filter group and the top bar the first four; for example 6 groups
        // put groups 0 to 3 in the bar.
        mFilterListFragment.setBrandListData(datas);
        mHeadSearchView.setFilterDatas(datas.subList(0, datas.size() > 4 ? 4 : datas.size()));
        // The bar is shown only with two or more groups; the extra 40dp of top padding (124 vs 84)
        // keeps the first item below it.
        if (!ListUtils.isEmpty(mHeadSearchView.getFilterDatas()) && mHeadSearchView.getFilterDatas().size() > 1) {
            mHeadSearchView.setVisibility(View.VISIBLE);
            mRecyclerView.setPadding(0,UIHelper.dip2px(124),0,0);
        } else {
            mRecyclerView.setPadding(0,UIHelper.dip2px(84),0,0);
            mHeadSearchView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both pull states, since a response can come from either direction.
     */
    public void loadComplete() {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back first slides the brand panel out if it is showing, then
        // closes the drawer, and only then leaves the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            if (mFlContainer.getVisibility() == View.VISIBLE) {
                toggleSelectBrand();
            } else {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Starts a search list with type, related keywords, related category numbers, title tag and
     * shop id; these extras go to the plain keys because IS_FROM_CATEGORY is not set.
     */
    public static void startMe(Context context, ProductListParams params) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(SEARCH_KEY, params.searchKey);
        intent.putExtra(EXTRA_TYPE, params.type);
        intent.putExtra(EXTRA_KEYWORDS, params.keywordArray);
        intent.putExtra(EXTRA_CATEIDS, params.cateNoArray);
        intent.putExtra(EXTRA_TITLE_TAG,params.titleTag);
        intent.putExtra(EXTRA_SHOP_ID,params.shopId);
        context.startActivity(intent);
    }

    /**
     * 按搜索词跳转
     *
     * @param context
     * @param searchkey 搜索key
     */
    public static void startMe(Context context, String searchkey) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(SEARCH_KEY, searchkey);
        context.startActivity(intent);
    }

    /**
     * 按搜索词跳转，搜索词同时作为分类列表的提示文案
     *
     * @param context
     * @param searchKey 搜索key
     */
    public static void startMeInResult(Context context, String searchKey) {
        // Uses the search word as both query and highlight text, and sets the from-category flag.
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(SEARCH_KEY, searchKey);
        intent.putExtra(IS_FROM_CATEGORY, true);
        intent.putExtra(TIPS, searchKey);
        context.startActivity(intent);
    }

    /**
     * 分类里面的搜索跳转
     *
     * @param context
     * @param id      categoryID3
     * @param name
     */
    public static void startMe(Context context, String id, String name) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(CATEGORY_ID_THREE, id);
        intent.putExtra(IS_FROM_CATEGORY, true);
        intent.putExtra(TIPS, name);
        context.startActivity(intent);
    }


    /**
     * Same as the three-argument category launch plus a belongType query field.
     */
    public static void startMe(Context context, String id, String name, String belongType) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(CATEGORY_ID_THREE, id);
        intent.putExtra(IS_FROM_CATEGORY, true);
        intent.putExtra(TIPS, name);
        intent.putExtra(EXTRA_BELONG_TYPE, belongType);
        context.startActivity(intent);
    }

    /**
     * Sends all three category levels under the ...MobileArray keys, because IS_FROM_CATEGORY is
     * true, and also passes the shop type.
     */
    public static void startMe(Context context, String firstCategoryId, String secondCategoryId, String thirdCategoryId, String keyword, int type) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(CATEGORY_ID_ONE, firstCategoryId);
        intent.putExtra(CATEGORY_ID_TWO, secondCategoryId);
        intent.putExtra(CATEGORY_ID_THREE, thirdCategoryId);
        intent.putExtra(IS_FROM_CATEGORY, true);
        intent.putExtra(TIPS, keyword);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * 带品牌信息跳转到分类下的商品列表
     *
     * @param context
     * @param name
     * @param brandInfo
     * @param categoryId
     */
    public static void startMeWithBrandInfo(Context context, String name, String brandInfo, String categoryId) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(BRAND_INFO, brandInfo);
        intent.putExtra(TIPS, name);
        intent.putExtra(CATEGORY_ID_THREE, categoryId);
        intent.putExtra(IS_FROM_CATEGORY, true);
        context.startActivity(intent);
    }

    /**
     * The brand ids go to brandIdArray in the query.
     */
    public static void startMeWithBrandIds(Context context, String brandIds, String title) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(EXTRA_BRAND_ID, brandIds);
        intent.putExtra(TIPS, title);
        intent.putExtra(IS_FROM_CATEGORY, true);
        context.startActivity(intent);
    }

    /**
     * The ids go to categoryId2MobileArray in the query.
     */
    public static void startMeWithCategoryIds2(Context context, String categoryIds, String title) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(EXTRA_CATEGORY_IDS, categoryIds);
        intent.putExtra(TIPS, title);
        intent.putExtra(IS_FROM_CATEGORY, true);
        context.startActivity(intent);
    }
    @Override
    public void onClickBack() {
        toggleSelectBrand();
    }

    @Override
    public void onMoreClickSure(List<ProductFilterBean> productFilterBeanList) {
        mFilterListFragment.notifyDataChange();
    }

    @Override
    public void clickMore(FilterListBean listBean) {
        // The drawer shows up to four values per group; "more" slides in the brand panel with the
        // group's full value list.
        toggleSelectBrand(); //过滤条件列表最多显示4个，可以更多
        mSelectBrandFragment.onBrandListData(listBean.getValue());
    }


    @Override
    public void clickReset() {
        //重置价格
        mMapFilter.remove("priceFrom");
        mMapFilter.remove("priceTo");
        mMapFilter.remove("filterList");
    }

    @Override
    public void clickTopFilterReset() {
        mMapFilter.remove("filterList");

    }

    @Override
    public void clickTopFilterSure() {
        clickSure();
    }

    //确认筛选条件，关闭侧栏并重新加载
    @Override
    public void clickSure() {
        // Moves the indicator to the fourth slot (3 × tab width), reads price limits and filters
        // from the drawer into the query, hides the keyboard opened by the price inputs, then
        // reloads.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        mCurrentType = TYPE_FILTER;
        mTvCompsite.setSelected(false);
        ((RelativeLayout.LayoutParams) mViewIndicater.getLayoutParams()).leftMargin = mIndicaterWidth * 3;
        mViewIndicater.requestLayout();
        mTvfilter.setSelected(true);
        mMapFilter.put("priceFrom",mFilterListFragment.getLowPrice());
        mMapFilter.put("priceTo",mFilterListFragment.getHighPrice());
        mMapFilter.put("filterList",mFilterListFragment.getFilterList());
        Utils.hideKeyboard(this, mDrawerLayout);
        reload();
    }


    private void reload(){
        // Clears the list and the no-more footer text before asking for page one, so old rows
        // never show next to results for the new query.
        mDatas.clear();
        mRefreshRecyclerView.setHasMoreData(false, "");
        mHeaderAndWrapper.notifyDataSetChanged();
        mPresenter.getFirstData(mMapFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
