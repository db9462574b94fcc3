/*
 * Shows a location-based list of cloud stores with a banner, a category bar and a paged,
 * pull-to-refresh shop list, acting as the view for CloudStoreAllAppIndexPresenter. initView
 * builds the views and wraps the shop adapter with a header that holds the banner and search box.
 * bindData sets up the banner and empty view, reads the "type" argument and asks for a location
 * permission; granting it starts the presenter's first load. The presenter sends results back
 * through bindWarehouseInfo, which appends shops, switches between the header wrapper and the
 * empty wrapper, and rebuilds the category views. Category clicks and pull-downs reset the
 * presenter to page 1 and reload. The scroll listener keeps the sticky category bar, the
 * back-to-top button and the "shown/total" counter in step with the list, while showMore tracks
 * whether the expanded category grid is open.
 */
package com.eldatia.mobile_mall.module.cloud_store.fragment;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.CircleView;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.collection_mag.activity.MyCollectionActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_store.activity.CloudStoreSearchActivity;
import com.eldatia.mobile_mall.module.cloud_store.adapter.MallIndexCloudShopGridAdapter;
import com.eldatia.mobile_mall.module.cloud_store.presenter.CloudStoreAllAppIndexPresenter;
import com.eldatia.mobile_mall.module.cloud_store.view.ICloudStoreAllAppIndexView;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.mall_owner.index.adapter.MallCategoryAdapter;
import com.eldatia.mobile_mall.module.mall_owner.index.adapter.MallCategoryGridAdapter;
import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.second_page.adapter.SecondPageGridViewByMallerAdapter;
import com.eldatia.mobile_mall.module.second_page.wdiget.GridModuleByMallerView;
import com.eldatia.mobile_mall.utils.ActivityListener;
import com.eldatia.mobile_mall.utils.BannerImageV2HolderView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.model.mall_entity.CloudStoreAllAppIndexMallListEntity;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudStoreAllAppIndexFragment extends BasicFragment implements ICloudStoreAllAppIndexView,
        PullToRefreshBase.OnRefreshListener<RecyclerView>, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, MallCategoryAdapter.OnCategoryItemClick {
    private View mTitleBar;                         //标题栏

    private CloudStoreAllAppIndexPresenter mPresenter;
    private ImageView mSearchImg;
    private LinearLayout mSearchLayout;             //搜索
    private ImageView mDimBg;

    private ImageView mMoreImg;
    private ImageView mBackImg;

    private TextView mLocationTxt;                  //地址
    private TextView mEmptyChangeLocationTxt;       //空数据提示切换地址
    private TextView mEmptyTv;                      //空数据提示
    private EmptyWrapper mEmptyWrapper;             //空状态包装器
    private FrameLayout mFrame_location;            //地址栏
    private View mEmptyView;                        //空数据视图
    private ConvenientBanner mBannerView;          //轮播广告

    private ImageView mMoreCategoryIv;
    private ImageView mScrollToTopImg;
    private MallCategoryAdapter mallCategoryAdapter;
    private MallCategoryGridAdapter mallGridCategoryAdapter;

    private LinearLayout mWarehouseView;
    private PullToRefreshRecyclerView mRefreshRecyclerView; //下拉刷新列表
    private RecyclerView mRecyclerView;                     //商品店铺列表
    private RecyclerView mCategoryGridRecyclerView;           //展开的分类
    private RecyclerView mCategoryRecyclerView;                //没有展开的分类
    /**
     * Request code passed to ChooseAddressActivity when the location text or the empty view's
     * change-address link is tapped.
     */
    private final int TYPE_CHANGE_ADDRESS = 999;    //切换地址
    private final int TYPE_SELECT_ADDRESS = 998;    //选择地址
    /**
     * Latest result from bindWarehouseInfo; the scroll listener reads its category count to decide
     * whether the sticky category bar applies.
     */
    private CloudStoreAllAppIndexMallListEntity warehouseInfo;
     private GridModuleByMallerView gridModuleByMallerView;
    private HeaderAndFooterWrapper mHeaderAndWrapper;       //列表头部和底部包装器
    private boolean mHasRedDot;                             //是否有未读消息
    private MallIndexCloudShopGridAdapter mAdapter;
    /**
     * Backs the banner pages directly: bindWarehouseInfo clears and refills this same list and
     * then notifies the banner, so the list object must not be replaced.
     */
    private List<ActivityBean> mBannerList = new ArrayList<>(); //轮播集合
    /**
     * Shared with mAdapter, which initHeaderAndFooter builds on this exact list; it is cleared on
     * first-page results and appended to on later pages.
     */
    private List<MallListEntity.DataBean.MobileMallListBean> mWarehouseList = new ArrayList<>();
    /**
     * True while the expanded category grid is open; the more arrow toggles it and dismiss resets
     * it.
     */
    private boolean showMore = false;
    private DividerGridItemDecoration mDividerGrid;
    private RelativeLayout mCategoryContainer;//分类栏
    private RelativeLayout mGridContainer;//分类栏
    private RelativeLayout mShopTotalLayout;//店铺总数栏
    private GridLayoutManager mGridLayoutmanager;//网格layoutmanager
    private String mCategoryIndex = "";
    private String shopTotal = "";
    private TextView tvShopTotal;  //店铺总数
    private TextView mCategoryTv;
    /**
     * Fade-out and fade-in animations, reused each time the sticky category bar hides or shows.
     */
    private AlphaAnimation alphaAnimation0 = new AlphaAnimation(1.0f, 0.0f);
    private AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);

    private String mType = "";
    /**
     * Set once any first page brings banners; after that, a later first page without banners
     * leaves the banner visible with its old pages.
     */
    private boolean isLoadBanner = false ;

    /**
     * Inflates the fragment layout and, separately, the header layout with no parent; the banner
     * and search box are looked up in that header, not in the fragment layout.
     */
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_mall_index_cloud_shop, null);
        mBackImg = view.findViewById(R.id.back);
        mSearchImg = view.findViewById(R.id.img_search);
        mSearchImg.setVisibility(View.VISIBLE);
        mTitleBar = view.findViewById(R.id.title_bar);

        mDimBg = view.findViewById(R.id.dim_bg);
        backgroundView = view.findViewById(R.id.view_gray);
        mWarehouseView = (LinearLayout) View.inflate(getActivity(), R.layout.header_mall, null);
        mBannerView = mWarehouseView.findViewById(R.id.banner_o2o);
        mSearchLayout = mWarehouseView.findViewById(R.id.layout_search);
        mCategoryRecyclerView = view.findViewById(R.id.recycler_category);
        mCategoryGridRecyclerView = view.findViewById(R.id.recycler_category_grid);

        mGridContainer = view.findViewById(R.id.rl_grid_container);
        mCategoryContainer = view.findViewById(R.id.mall_category_bar);
        mMoreCategoryIv = view.findViewById(R.id.iv_mall_category_more);
        mCategoryTv = view.findViewById(R.id.tv_choose_category);
        tvShopTotal = view.findViewById(R.id.tv_shop_total);
        mShopTotalLayout = view.findViewById(R.id.rel_shop_total);

        mFrame_location = view.findViewById(R.id.frame_location);
        mMoreImg = view.findViewById(R.id.ic_more_select);
        mLocationTxt = view.findViewById(R.id.txt_location);
        mRefreshRecyclerView = view.findViewById(R.id.list_warehouse);
        mRefreshRecyclerView.setScrollLoadEnabled(true);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();

        mDividerGrid=new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_divider_5);

        // The scroll listener casts this layout manager to LinearLayoutManager, so replacing it
        // with another type would break its position lookups.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //下拉刷新列表头布局
        initHeaderAndFooter();

        mScrollToTopImg = view.findViewById(R.id.iv_scroll_top);
        return view;
    }

    /**
     * 初始化列表头布局
     */
    private void initHeaderAndFooter() {
        // A fresh list is made here and handed to the adapter, so mWarehouseList and the adapter
        // share one list from now on.
        mWarehouseList = new ArrayList<>();
        //商铺列表的普通适配器
        mAdapter = new MallIndexCloudShopGridAdapter(getContext(), R.layout.item_recyclerview_cloud_shop_mallindex, mWarehouseList);
        mAdapter.setType("1");
        //拿着店铺列表的普通适配器 包装出头和底的包装适配器
        mHeaderAndWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        mWarehouseView.setLayoutParams(layoutParams);   //因为头布局是代码new出来的，需要提前设置参数，否则没效果
        mHeaderAndWrapper.addHeaderView(mWarehouseView);    //将分列表类头部和轮播广告二合一

        // Registers the header wrapper with the pull-to-refresh view for load-more;
        // bindWarehouseInfo turns load-more on again once shops arrive.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        //首次进入时，禁用上拉加载更多
        mRefreshRecyclerView.setScrollLoadEnabled(false);
        mRefreshRecyclerView.setLoadingTxt("数据加载中...");
        //包装后的显示到列表里
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    // 每次回到门店(fragment显示), 动画都会隐藏, 保证页面显示前,弹窗动画是隐藏的
    @Override
    public void onResume() {
        super.onResume();
        dismiss();
    }

    @Override
    public void bindData() {
        // 因为设置了透明的底部, 所以给标题栏添加状态栏高度的padding
        setTopPadding(mTitleBar);
        // The empty wrapper wraps the plain shop adapter, not the header wrapper, so while it is
        // shown the banner header is not part of the list.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_o2o_empty, mRecyclerView, false);

        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyChangeLocationTxt = (TextView) mEmptyView.findViewById(R.id.txt_change_location);
        mEmptyTv = (TextView) mEmptyView.findViewById(R.id.txt_empty_tip);
        mEmptyTv.setText("附近无云店店铺");
        // Makes the empty view nearly full screen: the display height minus 120dp.
        mEmptyView.getLayoutParams().height = UIHelper.getDisplayHeight() - UIHelper.dip2px(120.0F);
        mEmptyWrapper.setEmptyView(mEmptyView);

        mBannerView.setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point});
        mBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Banner height follows a 282:750 height-to-width ratio; a 1080-pixel-wide display gives
        // about 406 pixels.
        float titleHeight = UIHelper.getDisplayWidth() * 282 / 750;
        mBannerView.getLayoutParams().height = (int) titleHeight;
        mBannerView.setPages(
                new CBViewHolderCreator<BannerImageV2HolderView>() {
                    @Override
                    public BannerImageV2HolderView createHolder() {
                        BannerImageV2HolderView bannerImageV2HolderView = new BannerImageV2HolderView();
                        bannerImageV2HolderView.setHeight((int) titleHeight);
                        // This ratio equals 750/282, the inverse of the factor used for the height
                        // above, so the images keep the banner's proportions.
                        bannerImageV2HolderView.setAspectRatio(2.6595745f);
                        return bannerImageV2HolderView;
                    }
                }, mBannerList);

        mBannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Guards against a click arriving while the banner list is empty, where
                // get(position) would throw.
                if (!ListUtils.isEmpty(mBannerList)) {
                    ActivityBean activityBean = mBannerList.get(position);
                    new ActivityListener(getContext(), activityBean).onClick(view);
                }
            }
        });

        // The list stays hidden until the first bindWarehouseInfo makes it visible.
        mRefreshRecyclerView.setVisibility(View.GONE);
        // Four-column layout manager for the expanded category grid; it is created once and
        // reattached each time the categories are rebuilt.
        mGridLayoutmanager = new GridLayoutManager(getContext(), 4);
        // Fine location is requested on Android Q or later when the app also targets Q or later;
        // otherwise coarse location is requested. A grant leads to passPermission and the first
        // load, a refusal to onLocateError.
        if (AppTools.isQOrHigher() && AppTools.getTagertSdk(getContext()) >= Build.VERSION_CODES.Q){
            requestNeedPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }else {
            requestNeedPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Bundle args = getArguments();
        if (args!= null){
            mType = args.getString("type");
        }
        // Depends on getPresenter having already created mPresenter. With no arguments mType stays
        // empty; with arguments that lack the key, getString gives null.
        mPresenter.setType(mType);
    }

    @Override
    public void setListener() {
        backgroundView.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mMoreImg.setOnClickListener(this);


        mLocationTxt.setOnClickListener(this);
        mEmptyChangeLocationTxt.setOnClickListener(this);

        //刷新列表回调设置
        mRefreshRecyclerView.setOnRefreshListener(this);
        mSearchImg.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mScrollToTopImg.setOnClickListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while the list settles after a fling and resumes once the
                // list is idle or being dragged, which cuts decoding work during fast scrolls.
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
                // These are adapter positions of whichever adapter is set, so while the header
                // wrapper is set they count the header.
                int firstPose = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int childPos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (warehouseInfo != null) {
                    if (!ListUtils.isEmpty(warehouseInfo.getCategories())) {
                        // The sticky bar applies only when there are more than two categories,
                        // matching bindWarehouseInfo, which builds category views only in that
                        // case. The bar hides at position 0 and shows from position 1; the
                        // visibility checks stop the fade from restarting on every scroll event.
                        if (warehouseInfo.getCategories().size() > 2) {
                            if (firstPose == 0 && mCategoryContainer.getVisibility() == View.VISIBLE) {
                                mCategoryContainer.setVisibility(View.GONE);
                                alphaAnimation0.setDuration(300);
                                mCategoryContainer.startAnimation(alphaAnimation0);
                            } else if (firstPose >= 1 && mCategoryContainer.getVisibility() == View.GONE) {
                                mCategoryContainer.setVisibility(View.VISIBLE);
                                alphaAnimation1.setDuration(300);
                                mCategoryContainer.startAnimation(alphaAnimation1);
                            }
                        }
                    }
                }
                // The back-to-top button appears once the first visible position passes 4.
                if (firstPose > 4) {
                    mScrollToTopImg.setVisibility(View.VISIBLE);
                } else {
                    mScrollToTopImg.setVisibility(View.INVISIBLE);
                }
                //显示的位置限制在 1 到已加载数量之间
                if (childPos == 0) {
                    childPos = 1;
                }
                // A position past the loaded count is capped, so with 20 shops loaded a last
                // visible position of 21 shows as 20.
                if (childPos > len) {
                    childPos = len;
                }
                // Shows the capped position over the total, such as 12/356.
                tvShopTotal.setText(String.valueOf(childPos + "/" + shopTotal));
                // Longer counters such as 1234/56789 (ten characters) switch to 8sp text so they
                // fit.
                if (tvShopTotal.length() > 9 ){
                    tvShopTotal.setTextSize(8);
                }
            }
        });

        mMoreCategoryIv.setOnClickListener(this);
    }

    @Override
    public void passPermission(String permission) {
        // The first data load starts only after the location permission is granted.
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void failPermission(String permission) {
        // Without the permission, the user is sent to pick an address instead.
        onLocateError();
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter lazily, so repeated calls share one instance.
        if (mPresenter == null) {
            mPresenter = new CloudStoreAllAppIndexPresenter(getActivity(), this);
        }
        return mPresenter;
    }

    @Override
    public void finishRefresh() {
        //刷新结束后的回调
        mRefreshRecyclerView.onPullDownRefreshComplete();
        mRefreshRecyclerView.onPullUpRefreshComplete();
    }

    @Override
    public void onBindReceiverInfo(ReceiveAddressBean receiveAddress) {
        if (receiveAddress != null) {
            if (!TextUtils.isEmpty(receiveAddress.getDetailAddress())) {
                mLocationTxt.setText(receiveAddress.getDetailAddress());
            }
            // Stores the address's coordinates and region in TinyDB under the common_* keys; a
            // null address writes nothing and leaves the earlier values.
            ConfigOperation.getInstance().getTinyDB().putDouble("common_latitude", receiveAddress.getLatitude());
            ConfigOperation.getInstance().getTinyDB().putDouble("common_lontitude", receiveAddress.getLongitude());
            ConfigOperation.getInstance().getTinyDB().putString("common_province", receiveAddress.getProvince());
            ConfigOperation.getInstance().getTinyDB().putString("common_city", receiveAddress.getCity());
            ConfigOperation.getInstance().getTinyDB().putString("common_area", receiveAddress.getArea());
        }
    }

    /**
     * Number of shops loaded so far, updated at the end of bindWarehouseInfo; the scroll listener
     * uses it to cap the counter.
     */
    private int len = 0;

    @Override
    public void bindWarehouseInfo(final CloudStoreAllAppIndexMallListEntity info, boolean clearFlag) {
        warehouseInfo = info;
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        mShopTotalLayout.setVisibility(View.VISIBLE);
        // info must not be null; its total feeds the counter text.
        shopTotal = info.getTotal();
        // clearFlag marks a first-page result: the list is emptied and the banner replaced;
        // otherwise the new shops are appended to those already shown.
        if (clearFlag) {
            scrollToTop();
            mWarehouseList.clear();
            if (!ListUtils.isEmpty(info.getBanners())) {
                isLoadBanner = true ;
                mBannerView.setVisibility(View.VISIBLE);
                mBannerList.clear();
                mBannerList.addAll(info.getBanners());
                mBannerView.notifyDataSetChanged();
                // Banner pages rotate every 5000 ms.
                mBannerView.startTurning(5000);
            } else {
                // With no banners, the banner hides only if none was ever loaded.
                if (!isLoadBanner) mBannerView.setVisibility(View.GONE);
            }
        }

        if (!ListUtils.isEmpty(info.getCategories())) {
            if (info.getCategories().size() > 2) {
                // The previous grid view is removed before a new one is built, so repeated first
                // pages do not stack grids in the header.
                mWarehouseView.removeView(gridModuleByMallerView);
                gridModuleByMallerView = new GridModuleByMallerView(getActivity(), info.getCategories(), new SecondPageGridViewByMallerAdapter.GridViewByMallerOnClick() {
                    @Override
                    public void onGridViewByMallerOnClick(MallListEntity.DataBean.CategoryItem item, int position) {
                        mCategoryIndex = item.getId();
                        mPresenter.setCurrentCategory(mCategoryIndex);
                        // Turns the grid's page-relative position into an index across all
                        // categories by counting ten per page; page 1, position 3 selects 13.
                        mallCategoryAdapter.setSelectedPosition(gridModuleByMallerView.getCurrentItem() * 10 + position);
                        // Resetting to page 1 and then starting a pull-down refresh reloads the
                        // list from the start for the chosen category.
                        mPresenter.setCurrentPage(1);
                        mRefreshRecyclerView.doPullRefreshing(true, 0);
                    }
                },"2");
                mWarehouseView.addView(gridModuleByMallerView);

                mallCategoryAdapter = new MallCategoryAdapter(info.getCategories(), mCategoryRecyclerView, this);
                mallGridCategoryAdapter = new MallCategoryGridAdapter(info.getCategories(), this);
                mCategoryRecyclerView.setAdapter(mallCategoryAdapter);
                mCategoryGridRecyclerView.setAdapter(mallGridCategoryAdapter);

                mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                mDividerGrid.setDrawable(R.drawable.shape_grid_dirver);
                // Removing the decoration first keeps rebuilds from stacking duplicate dividers on
                // the grid.
                mCategoryGridRecyclerView.removeItemDecoration(mDividerGrid);
                mCategoryGridRecyclerView.addItemDecoration(mDividerGrid);
                mCategoryGridRecyclerView.setLayoutManager(mGridLayoutmanager);
            }
        }

        if (!ListUtils.isEmpty(info.getShopInfoList())) {
            //当前页面数据不等于每页的数据(10条)时, 提示无更多数据
            if (info.getShopInfoList().size() != 10) {
                // A page of 7 shops ends load-more here; a page of exactly 10 leaves it on, and a
                // following empty page is then handled by onNoMoreData below.
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多数据");
            }
            mWarehouseList.addAll(info.getShopInfoList());
            // Puts back the header wrapper if onEmptyWarehouse had swapped in the empty wrapper
            // earlier.
            if (mRecyclerView.getAdapter() != mHeaderAndWrapper) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            mHeaderAndWrapper.notifyDataSetChanged();

            // Turns load-more back on, which initHeaderAndFooter had disabled.
            mRefreshRecyclerView.setScrollLoadEnabled(true);
            if (clearFlag) {
                // Posting runs the scroll after the view has handled the data change, because the
                // earlier scrollToTop ran before the new items were added.
                mRefreshRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTop();
                    }
                });

            }
        } else {
            // An empty page with nothing loaded means there are no shops at all; an empty later
            // page only ends load-more.
            if (ListUtils.isEmpty(mWarehouseList)) {
                onEmptyWarehouse();
            } else {
                onNoMoreData();
            }
        }
        len = mWarehouseList.size();
    }

    @Override
    public void onEmptyWarehouse() {
        mWarehouseList.clear();
        mScrollToTopImg.setVisibility(View.INVISIBLE);
        // Shows the empty view in place of the list; since the empty wrapper has no header, the
        // banner and category grid leave the screen too.
        mRecyclerView.setAdapter(mEmptyWrapper);
        mShopTotalLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNoMoreData() {
        mRefreshRecyclerView.setHasMoreData(false, "暂无更多数据");
    }

    @Override
    public void onBindLocation(String location) {
        if (!TextUtils.isEmpty(location)) {
            mLocationTxt.setText(location);

        }
    }

    @Override
    public void onLocateError() {
        // Opens address selection in its error-locate mode.
        ChooseAddressActivity.startMeForErrorLocate(this);
    }

    @Override
    public void onCleanView() {
        mRefreshRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showUnreadDot() {
        // Only records the flag; the dot is drawn the next time the popup menu is built.
        mHasRedDot = true;
    }

    private View backgroundView;

    private void showPopWindow() {
        // Builds a new popup on each tap of the more icon with collection and message-center
        // entries; the message entry opens login instead when no user is logged in.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwind_maller_index, null);

        // 创建PopupWindow对象
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);//最后一个参数设置true才能让popwindow外部点击后消失
        TextView textView1 = (TextView) contentView.findViewById(R.id.type_collection);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionActivity.startMe(getContext());
                popWindow.dismiss();
            }
        });
        TextView textView2 = (TextView) contentView.findViewById(R.id.type_message);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserOperation.getInstance().isUserLogin())
                    MessageCenterActivity.startMe(getActivity());
                else
                    LoginActivity.startMe(getActivity());
                popWindow.dismiss();
            }
        });


        CircleView mUnreadDot = contentView.findViewById(R.id.view_dot);
        mUnreadDot.setCircleColor(0xffde3428);
        // The dot reflects mHasRedDot at the moment the popup is built.
        if (mHasRedDot) {
            mUnreadDot.setVisibility(View.VISIBLE);
        } else {
            mUnreadDot.setVisibility(View.GONE);
        }

        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        // A transparent background drawable is set so that touches outside the window can close
        // it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        // 在底部显示
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The content is measured first so its width is known before showing. The x offset aligns
        // the popup's right edge with the icon's right edge and then moves it 8dp further left;
        // for a 300px popup, a 60px icon and 8dp as 24px, x is -264. The popup also sits 10dp
        // higher.
        popWindow.showAsDropDown(mMoreImg, -contentView.getMeasuredWidth() + mMoreImg.getWidth() - UIHelper.dip2px(8), -UIHelper.dip2px(10));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below cover this fragment's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_scroll_top:
                scrollToTop();
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_mall_category_more:
                // Switches between the single-row category strip and the expanded grid, changing
                // the arrow icon and the label with it.
                showMore = !showMore;
                if (showMore) {
                    mMoreCategoryIv.setImageResource(R.drawable.mall_more_arrow_up);
                } else {
                    mMoreCategoryIv.setImageResource(R.drawable.mall_more_arrow_down);
                }
                mGridContainer.setVisibility(showMore ? View.VISIBLE : View.GONE);
                mCategoryRecyclerView.setVisibility(showMore ? View.GONE : View.VISIBLE);
                mCategoryTv.setVisibility(showMore?View.VISIBLE:View.GONE);
                break;
            case R.id.ic_more_select:
                showPopWindow();
                break;
            case R.id.img_search:
                // Opens store search with the type read from the fragment arguments.
                CloudStoreSearchActivity.startMe(getActivity(),mType);
                break;
            case R.id.layout_search:
                GlobalSearchActivity.startMeFromMallOwner(getContext(), 20, GlobalSearchActivity.TYPE_SHANPU);
                break;
            case R.id.view_gray:
                // Tapping the gray backdrop collapses the expanded grid.
                dismiss();
                break;
          case R.id.txt_change_location:
            case R.id.txt_location:
                //请求切换收货地址，返回当前使用的收货地址
                ChooseAddressActivity.startMeForResult(this, TYPE_CHANGE_ADDRESS, true);
                break;

            default:
                break;
        }
    }

    public void scrollToTop() {
        // scrollToPosition jumps to the first position without animation.
        mRecyclerView.scrollToPosition(0);
    }



    @Override
    public void onDestroy() {
        // Stops location work before the fragment is destroyed.
        mPresenter.stopLocate();
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Applies the same pause and resume rule as the RecyclerView listener, for AbsListView
        // callbacks.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                FrescoUtils.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                FrescoUtils.pause();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The threshold here is position 2, lower than the 4 the RecyclerView listener uses.
        if (firstVisibleItem > 2) {
            mScrollToTopImg.setVisibility(View.VISIBLE);
        } else {
            mScrollToTopImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // A retry after a network error reruns the first load.
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ListUtils.isEmpty(mWarehouseList)) {
        }
    }

    @Override
    public void onItemClick(MallListEntity.DataBean.CategoryItem item, int position) {
        // A click on a category in the strip or grid switches to that category, marks it selected,
        // reloads from page 1 and collapses the grid.
        mCategoryIndex = item.getId();
        mPresenter.setCurrentCategory(mCategoryIndex);
        mMoreCategoryIv.setImageResource(R.drawable.mall_more_arrow_down);
        mallCategoryAdapter.setSelectedPosition(position);
        mPresenter.setCurrentPage(1);
        mRefreshRecyclerView.doPullRefreshing(true, 0);
        dismiss();
    }


    private void dismiss() {
        // Puts the category area back in its collapsed state: strip visible, grid and label
        // hidden, arrow down. Calling it when already collapsed changes nothing.
        showMore = false;
        mMoreCategoryIv.setImageResource(R.drawable.mall_more_arrow_down);
        mGridContainer.setVisibility(View.GONE);
        mCategoryRecyclerView.setVisibility(View.VISIBLE);
        mCategoryTv.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-down always restarts at page 1.
        mPresenter.setCurrentPage(1);
        mPresenter.actionLoadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Load-more leaves the paging to the presenter.
        mPresenter.loadMoreData();
    }

    public boolean onBackPressed() {
        // Returns true when the back press only closed the expanded grid, so the caller should not
        // go back further; isAdded keeps a detached fragment from handling it.
        if (showMore && isAdded()) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

}
