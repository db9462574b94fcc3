/*
 * Shows a paged list of shops in a pull-to-refresh RecyclerView. The list's header holds a banner
 * carousel and a category grid, and above the list sit a category bar, a location label and a
 * popup menu. initView builds the views and wraps the shop adapter so the header comes first.
 * bindData sets up the empty view and the banner, then asks for location permission, and
 * passPermission starts MallerPresenter's first load. The presenter reports back through
 * bindWarehouseInfo, onEmptyWarehouse, onNoMoreData and the location callbacks, which all fill
 * mWarehouseList, the list the adapter shows. setListener uses mEmptyChangeLocationTxt, which
 * bindData assigns, so bindData must run before it.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.fragment;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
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
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.mall_owner.index.adapter.MallCategoryAdapter;
import com.eldatia.mobile_mall.module.mall_owner.index.adapter.MallCategoryGridAdapter;
import com.eldatia.mobile_mall.module.mall_owner.index.adapter.MallIndexGridAdapter;
import com.eldatia.mobile_mall.module.mall_owner.index.presenter.MallerPresenter;
import com.eldatia.mobile_mall.module.mall_owner.index.view.IO2oIndexView;
import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.second_page.adapter.SecondPageGridViewByMallerAdapter;
import com.eldatia.mobile_mall.module.second_page.wdiget.GridModuleByMallerView;
import com.eldatia.mobile_mall.utils.ActivityListener;
import com.eldatia.mobile_mall.utils.BannerImageV2HolderView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the pull-to-refresh listener and the click target for the category
 * adapters. It also implements the AbsListView scroll and item-click interfaces, but the
 * RecyclerView is given its own scroll listener.
 */
public class MallerIndexFragment extends BasicFragment implements
        IO2oIndexView, PullToRefreshBase.OnRefreshListener<RecyclerView>,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, MallCategoryAdapter.OnCategoryItemClick {

    /**
     * Request code passed to ChooseAddressActivity.startMeForResult when the location label or the
     * empty view's change-location link is tapped.
     */
    private final int TYPE_CHANGE_ADDRESS = 999;
    private final int TYPE_SELECT_ADDRESS = 998;
    private ConvenientBanner mBannerView;
    /**
     * Handed to the banner in setPages, then cleared and refilled in place, so the banner keeps
     * reading the same list object.
     */
    private List<ActivityBean> mBannerList = new ArrayList<>();
    private MallIndexGridAdapter mAdapter;
    private RecyclerView mRecyclerView, mCategoryRecyclerView, mCategoryGridRecyclerView;
    private RelativeLayout mGridContainer, mCategoryContainer;
    private MallCategoryAdapter mallCategoryAdapter;
    private MallCategoryGridAdapter mallGridCategoryAdapter;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private MallerPresenter mPresenter;
    /**
     * Replaced in initHeaderAndFooter before mAdapter is built, so that the adapter and this field
     * share one list. It is cleared on a first page and appended to on later pages.
     */
    private List<MallListEntity.DataBean.MobileMallListBean> mWarehouseList = new ArrayList<>();
    private LinearLayout mWarehouseView;
    private ImageView mDimBg, mBackImg;
    private LinearLayout mShopTotalLayout;
    private View mTitleBar;
    private RelativeLayout mSearchLayout;

    private View mEmptyView;
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private DividerGridItemDecoration mDividerGrid;

    private ImageView mScrollToTopImg;
    private ImageView mMoreCategoryIv;
    private TextView mCategoryTv;
    private GridLayoutManager mGridLayoutmanager;

    private TextView mLocationTxt;
    private TextView mEmptyTv, mEmptyChangeLocationTxt, mShopTotal, tvShopTotalMax;
    private LinearLayout linBody;
    private ImageView mMoreImg;
    //是否显示门店分类
    private boolean showMore = false;
    /**
     * Id of the chosen category, pushed to the presenter before each category reload.
     */
    private String mCategoryIndex = "";
    private FrameLayout mFrame_location;
    /**
     * Set by showUnreadDot and read only when showPopWindow builds a popup, so only popups opened
     * after that call show the dot.
     */
    private boolean mHasRedDot;
    /**
     * Number of shops loaded, updated at the end of bindWarehouseInfo. The scroll listener uses it
     * to cap the shown shop count, and 0 means no cap.
     */
    private int len;
    private String shopTotal = "";

    /**
     * Fade-out and fade-in animations that are reused each time the category bar hides or shows.
     */
    private AlphaAnimation alphaAnimation0 = new AlphaAnimation(1.0f, 0.0f);
    private AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
    private GridModuleByMallerView gridModuleByMallerView;
    /**
     * Becomes true once any first page has carried banners. After that the banner stays visible
     * even when a later first page has none.
     */
    private boolean isLoadBanner = false;
    private View backgroundView;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_mall_index, null);
        mBackImg = (ImageView) view.findViewById(R.id.back);
        mTitleBar = view.findViewById(R.id.title_bar);
        mDimBg = (ImageView) view.findViewById(R.id.dim_bg);
        backgroundView = view.findViewById(R.id.view_gray);
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.layout_search);
        // The header is inflated on its own and is not part of the fragment layout. It reaches the
        // screen only as the wrapper's header view, so the banner and linBody are looked up inside
        // it.
        mWarehouseView = (LinearLayout) View.inflate(getActivity(), R.layout.header_mall_white, null);
        mBannerView = (ConvenientBanner) mWarehouseView.findViewById(R.id.banner_o2o);
        linBody = (LinearLayout) mWarehouseView.findViewById(R.id.lin_body);
        mCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_category);
        mCategoryGridRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_category_grid);
        mGridContainer = (RelativeLayout) view.findViewById(R.id.rl_grid_container);
        mCategoryContainer = (RelativeLayout) view.findViewById(R.id.mall_category_bar);
        mMoreCategoryIv = (ImageView) view.findViewById(R.id.iv_mall_category_more);
        mCategoryTv = (TextView) view.findViewById(R.id.tv_choose_category);
        mShopTotal = (TextView) view.findViewById(R.id.tv_shop_total);
        tvShopTotalMax = (TextView) view.findViewById(R.id.tv_shop_total_max);
        mShopTotalLayout = (LinearLayout) view.findViewById(R.id.lin_shop_total);
        mFrame_location = (FrameLayout) view.findViewById(R.id.frame_location);
        mMoreImg = (ImageView) view.findViewById(R.id.ic_more_select);
        mLocationTxt = (TextView) view.findViewById(R.id.txt_location);
        mRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.list_warehouse);
        mRefreshRecyclerView.setScrollLoadEnabled(true);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        // One divider instance that bindWarehouseInfo later reuses, with another drawable, for the
        // category grid.
        mDividerGrid = new DividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_divider_5);
        // The scroll listener casts the layout manager to LinearLayoutManager, so this manager
        // type must stay.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must run after mWarehouseView, mRefreshRecyclerView and mRecyclerView are assigned,
        // because it uses all three.
        initHeaderAndFooter();
        mScrollToTopImg = (ImageView) view.findViewById(R.id.iv_scroll_top);
        return view;
    }

    private void initHeaderAndFooter() {
        // This new list, and not the field's first one, is the one the adapter receives, and every
        // later clear and addAll works on it.
        mWarehouseList = new ArrayList();
        mAdapter = new MallIndexGridAdapter(getContext(), R.layout.item_recyclerview_mallindex, mWarehouseList);
        // The wrapper puts the header at adapter position 0, ahead of the shops. So shop n sits at
        // position n + 1, which the shop counter in the scroll listener has to allow for.
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        mWarehouseView.setLayoutParams(layoutParams);
        mHeaderAndWrapper.addHeaderView(mWarehouseView);
        // Hands the wrapper to the refresh view and then switches scroll loading off.
        // bindWarehouseInfo turns it back on once a page with shops arrives.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mRefreshRecyclerView.setScrollLoadEnabled(false);
        mRefreshRecyclerView.setLoadingTxt("数据加载中...");//初始化刷新的文案
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collapses the expanded category grid every time the fragment resumes.
        dismiss();
    }

    @Override
    public void bindData() {
        // Wraps the bare shop adapter rather than the header wrapper, so the empty state is shown
        // without the banner header.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_o2o_empty, mRecyclerView, false);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyChangeLocationTxt = (TextView) mEmptyView.findViewById(R.id.txt_change_location);
        mEmptyTv = (TextView) mEmptyView.findViewById(R.id.txt_empty_tip);
        mEmptyTv.setText("附近无蜘点生活");
        ViewGroup.LayoutParams layoutParams = mEmptyView.getLayoutParams();
        // The empty view fills the screen height minus 120dp. For example, on a 1920-pixel screen
        // where 120dp is 360px, the height is 1560.
        layoutParams.height = UIHelper.getDisplayHeight() - UIHelper.dip2px(120);
        mEmptyWrapper.setEmptyView(mEmptyView);

        mBannerView.setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point,
                R.drawable.ic_indicator_red_point});
        mBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Banner height is width × 282 / 750. A 1080-pixel-wide display gives about 406.
        final float TARGETHEIGHT = UIHelper.getDisplayWidth() * 282 / 750;
        mBannerView.getLayoutParams().height = (int) TARGETHEIGHT;
        //设置轮播
        mBannerView.setPages(
                new CBViewHolderCreator<BannerImageV2HolderView>() {
                    @Override
                    public BannerImageV2HolderView createHolder() {
                        BannerImageV2HolderView view = new BannerImageV2HolderView();
                        view.setHeight((int) TARGETHEIGHT);
                        // 750 / 282 ≈ 2.6596, the same ratio used for the height, so each image
                        // fills the banner box.
                        view.setAspectRatio(2.6595745f);
                        view.setRadius(20);
                        return view;
                    }
                },
                mBannerList);

        mBannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Guards against clicks that arrive before any banners are loaded.
                if (!ListUtils.isEmpty(mBannerList)) {
                    ActivityBean bannerInfo = mBannerList.get(position);
                    new ActivityListener(getContext(), bannerInfo).onClick(view);
                }
            }
        });

        // The list stays hidden until bindWarehouseInfo first gets data.
        mRefreshRecyclerView.setVisibility(View.GONE);
        // A four-column manager built once and attached to the category grid whenever categories
        // arrive.
        mGridLayoutmanager = new GridLayoutManager(getContext(), 4);
        //定位权限
        if (AppTools.isQOrHigher() && AppTools.getTagertSdk(getContext()) >= 29) {
            requestNeedPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            requestNeedPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

    }

    @Override
    public void setListener() {
        // Every view here routes to onClick, which dispatches on the view id.
        backgroundView.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mMoreImg.setOnClickListener(this);
        mLocationTxt.setOnClickListener(this);
        mEmptyChangeLocationTxt.setOnClickListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mSearchLayout.setOnClickListener(this);
        mScrollToTopImg.setOnClickListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco image loading pauses while the list settles after a fling and resumes
                // when it is idle or being dragged.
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
                int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                //位于顶部时隐藏分类栏，离开顶部时显示
                if (position == 0 && mCategoryContainer.getVisibility() == View.VISIBLE) {
                    mCategoryContainer.setVisibility(View.GONE);
                    alphaAnimation0.setDuration(300);
                    mCategoryContainer.startAnimation(alphaAnimation0);
                } else if (position >= 1 && mCategoryContainer.getVisibility() == View.GONE) {
                    mCategoryContainer.setVisibility(View.VISIBLE);
                    alphaAnimation1.setDuration(300);
                    mCategoryContainer.startAnimation(alphaAnimation1);
                }
                //首个可见项超过第2项时显示返回顶部按钮
                if (position > 2) {
                    mScrollToTopImg.setVisibility(View.VISIBLE);
                } else {
                    mScrollToTopImg.setVisibility(View.INVISIBLE);
                }
                //根据最后可见item确定商铺总数显示
                int shownCount = 1;
                if (lastPosition > 1) {
                    shownCount = lastPosition - 1;
                }
                if (shownCount > len && len > 0) {
                    shownCount = len;
                }

                mShopTotal.setText(String.valueOf(shownCount));
            }
        });
        mMoreCategoryIv.setOnClickListener(this);
    }

    //定位权限回调
    @Override
    public void passPermission(String permission) {
        // Permission was granted, so the presenter loads the first page.
        mPresenter.loadFirstPage(true);
    }

    //无定位权限时处理
    @Override
    public void failPermission(String permission) {
        // Without location permission the user is sent to pick an address by hand.
        onLocateError();
    }

    @Override
    public BasePresenter getPresenter() {
        // Builds the presenter lazily. The other methods use mPresenter directly and depend on
        // this having run first.
        if (mPresenter == null) {
            mPresenter = new MallerPresenter(getActivity(), this);
        }
        return mPresenter;
    }

    @Override
    public void finishRefresh() {
        // Ends both directions, so whichever refresh is in progress stops its indicator.
        mRefreshRecyclerView.onPullDownRefreshComplete();
        mRefreshRecyclerView.onPullUpRefreshComplete();
    }

    @Override
    public void onBindReceiverInfo(ReceiveAddressBean receiveInfo) {
        if (receiveInfo != null) {
            if (!TextUtils.isEmpty(receiveInfo.getDetailAddress())) {
                mLocationTxt.setText(receiveInfo.getDetailAddress());
            }
            // Stores the chosen address's position and region under these exact key strings, and
            // any code that reads them back must use the same spellings.
            ConfigOperation.getInstance().getTinyDB().putDouble("common_latitude", receiveInfo.getLatitude());
            ConfigOperation.getInstance().getTinyDB().putDouble("common_lontitude", receiveInfo.getLongitude());
            ConfigOperation.getInstance().getTinyDB().putString("common_province", receiveInfo.getProvince());
            ConfigOperation.getInstance().getTinyDB().putString("common_city", receiveInfo.getCity());
            ConfigOperation.getInstance().getTinyDB().putString("common_area", receiveInfo.getArea());
        }
    }

    @Override
    public void bindWarehouseInfo(final MallListEntity.DataBean warehouseInfo, boolean hasFirstData) {

        // Shows the list and hides the shop-total bar on every response.
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        mShopTotalLayout.setVisibility(View.GONE);
        shopTotal = warehouseInfo.getShopTotal();
        tvShopTotalMax.setText(shopTotal);

        // hasFirstData marks a first page. It resets scroll, clears the earlier shops and
        // refreshes the banners, while later pages only append.
        if (hasFirstData) {
            scrollToTop();
            //首次加载时清空集合
            mWarehouseList.clear();
            if (!ListUtils.isEmpty(warehouseInfo.getBannerList())) {
                isLoadBanner = true;
                mBannerView.setVisibility(View.VISIBLE);
                mBannerList.clear();
                mBannerList.addAll(warehouseInfo.getBannerList());
                mBannerView.notifyDataSetChanged();
                // Auto-advances the banner every 5000 ms.
                mBannerView.startTurning(5000);
            } else {
                // The banner is hidden only if no first page has ever brought banners.
                if (!isLoadBanner) {
                    mBannerView.setVisibility(View.GONE);
                }
            }
        }
        if (!ListUtils.isEmpty(warehouseInfo.getCategories())) {
            // Removes the previous grid module before adding a new one, so repeated loads don't
            // stack copies in the header.
            linBody.removeView(gridModuleByMallerView);
            gridModuleByMallerView = new GridModuleByMallerView(getActivity(),
                    warehouseInfo.getCategories(), new SecondPageGridViewByMallerAdapter.GridViewByMallerOnClick() {
                @Override
                public void onGridViewByMallerOnClick(MallListEntity.DataBean.CategoryItem data, int pos) {
                    mCategoryIndex = data.getId();
                    mPresenter.setCurrentCategory(mCategoryIndex);
                    // Treats each page of the grid module as holding 10 categories. Page index 1,
                    // cell 3 gives strip position 13.
                    mallCategoryAdapter.setSelectedPosition(gridModuleByMallerView.getCurrentItem() * 10 + pos);
                    mPresenter.setCurrentPage(1);
                    // Starts a pull-down refresh that reloads from page 1 with the new category.
                    mRefreshRecyclerView.doPullRefreshing(true, 0);
                }
            }, "1");
            gridModuleByMallerView.setBackground(getResources().getDrawable(R.drawable.shape_white_10_coner_bg));
            linBody.addView(gridModuleByMallerView);

            // Both category adapters are rebuilt from the new categories and report taps to
            // onItemClick in this fragment.
            mallCategoryAdapter = new MallCategoryAdapter(warehouseInfo.getCategories(), mCategoryRecyclerView, this);
            mallCategoryAdapter.setType("1");
            mallGridCategoryAdapter = new MallCategoryGridAdapter(warehouseInfo.getCategories(), this);
            mCategoryRecyclerView.setAdapter(mallCategoryAdapter);
            mCategoryGridRecyclerView.setAdapter(mallGridCategoryAdapter);
            mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                    false));
            mDividerGrid.setDrawable(R.drawable.shape_grid_dirver);
            // Removes the decoration before adding it, so repeated loads don't add the same
            // divider twice.
            mCategoryGridRecyclerView.removeItemDecoration(mDividerGrid);
            mCategoryGridRecyclerView.addItemDecoration(mDividerGrid);
            mCategoryGridRecyclerView.setLayoutManager(mGridLayoutmanager);
        }

        if (!ListUtils.isEmpty(warehouseInfo.getMobileShops())) {
            // A page size of 10 is assumed. Any other count, such as 7, marks this page as the
            // last.
            if (warehouseInfo.getMobileShops().size() != 10) {
                //设置集合无更多数据
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多数据");
            }
            mWarehouseList.addAll(warehouseInfo.getMobileShops());
            // onEmptyWarehouse may have swapped in the empty wrapper, so the header wrapper is put
            // back before the shops are shown.
            if (mRecyclerView.getAdapter() != mHeaderAndWrapper) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            mHeaderAndWrapper.notifyDataSetChanged();
            mRefreshRecyclerView.setScrollLoadEnabled(true);

            if (hasFirstData) {
                // Posted so the scroll runs after the new items are laid out. The earlier call
                // runs before the data changes.
                mRefreshRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTop();
                    }
                });
            }
        } else {
            // A response with no shops shows the empty state if nothing is loaded yet, and
            // otherwise marks the end of the list.
            if (ListUtils.isEmpty(mWarehouseList)) {
                onEmptyWarehouse();
            } else {
                onNoMoreData();
            }
        }
        // Refreshes the cap the scroll listener uses for the shop counter.
        len = mWarehouseList.size();
    }

    @Override
    public void onEmptyWarehouse() {
        // Clears the shops and swaps in the empty wrapper, which has no header, so the banner and
        // grid go too.
        mWarehouseList.clear();
        mScrollToTopImg.setVisibility(View.INVISIBLE);
        mRecyclerView.setAdapter(mEmptyWrapper);
        mShopTotalLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNoMoreData() {
        //设置集合无更多数据
        mRefreshRecyclerView.setHasMoreData(false, "暂无更多数据");
    }

    @Override
    public void onBindLocation(String detailAddress) {
        if (!TextUtils.isEmpty(detailAddress)) {
            mLocationTxt.setText(detailAddress);
        }
    }

    @Override
    public void onLocateError() {
        // Opens the address chooser in its error-location mode.
        ChooseAddressActivity.startMeForErrorLocate(this);
    }

    @Override
    public void onCleanView() {
        mRefreshRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showUnreadDot() {
        mHasRedDot = true;
    }

    private void showPopWindow() {
        // A fresh popup is built on every tap, so the unread dot reflects mHasRedDot at that
        // moment.
        View popWindowView = LayoutInflater.from(getContext()).inflate(R.layout.popwind_maller_index, null);
        final PopupWindow popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView collection = (TextView) popWindowView.findViewById(R.id.type_collection);
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionActivity.startMe(getContext());
                popupWindow.dismiss();
            }
        });

        TextView msg = (TextView) popWindowView.findViewById(R.id.type_message);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users reach the message center, and others are sent to login. The
                // popup closes either way.
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(getActivity());
                } else {
                    LoginActivity.startMe(getActivity());
                }
                popupWindow.dismiss();
            }
        });

        CircleView circleView = (CircleView) popWindowView.findViewById(R.id.view_dot);
        circleView.setCircleColor(0xffde3428);
        if (mHasRedDot) {
            circleView.setVisibility(View.VISIBLE);
        } else {
            circleView.setVisibility(View.GONE);
        }

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 0xffffff has zero alpha, so this background is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Measuring with UNSPECIFIED specs gives the popup's natural width before it is shown,
        // which the offset below needs.
        popWindowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Lines the popup's right edge up with the icon's right edge and then moves it 8dp left. A
        // 300px popup, a 60px icon and 8dp = 24px give −264. offY lifts it 10dp.
        int offX = -popWindowView.getMeasuredWidth() + mMoreImg.getWidth() -
                UIHelper.dip2px(8);
        int offY = -UIHelper.dip2px(10);
        popupWindow.showAsDropDown(mMoreImg, offX, offY);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.txt_location:
            case R.id.txt_change_location:
                ChooseAddressActivity.startMeForResult(this, TYPE_CHANGE_ADDRESS, true);
                break;
            case R.id.iv_scroll_top:
                scrollToTop();
                break;
            case R.id.ic_more_select:
                showPopWindow();
                break;
            case R.id.iv_mall_category_more:
                // Switches between the horizontal category strip and the expanded grid, and swaps
                // the arrow and the label to match.
                showMore = !showMore;
                if (showMore) {
                    mMoreCategoryIv.setImageResource(R.drawable.mall_more_arrow_up);
                } else {
                    mMoreCategoryIv.setImageResource(R.drawable.mall_more_arrow_down);
                }
                mGridContainer.setVisibility(showMore ? View.VISIBLE : View.GONE);
                mCategoryRecyclerView.setVisibility(showMore ? View.GONE : View.VISIBLE);
                mCategoryTv.setVisibility(showMore ? View.VISIBLE : View.GONE);
                break;
            // Tapping the gray backdrop collapses the category grid.
            case R.id.view_gray:
                dismiss();
                break;
            case R.id.layout_search:
                GlobalSearchActivity.startMeFromMallOwner(getContext(), 7, GlobalSearchActivity.TYPE_SHANPU);
                break;
            default:
                break;
        }
    }

    public void scrollToTop() {
        // 滑动到第一个item处
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                FrescoUtils.resume();
                break;
            case SCROLL_STATE_FLING:
                FrescoUtils.pause();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //首个可见项超过第1项时显示返回顶部按钮
        if (firstVisibleItem > 1) {
            mScrollToTopImg.setVisibility(View.VISIBLE);
        } else {
            mScrollToTopImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries a failed network load from the first page.
        mPresenter.loadFirstPage(true);
    }

    @Override
    public void onItemClick(MallListEntity.DataBean.CategoryItem data, int position) {
        // A category tapped in the strip or grid sets the presenter's category, resets the page to
        // 1 and refreshes the list, then collapses the grid.
        mCategoryIndex = data.getId();
        mPresenter.setCurrentCategory(mCategoryIndex);
        mMoreCategoryIv.setImageResource(R.drawable.mall_more_arrow_down);
        mallCategoryAdapter.setSelectedPosition(position);
        mPresenter.setCurrentPage(1);
        mRefreshRecyclerView.doPullRefreshing(true, 0);
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down resets paging to page 1 before reloading, so bindWarehouseInfo receives a
        // first page.
        mPresenter.setCurrentPage(1);
        mPresenter.actionLoadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up asks the presenter for the next page, which bindWarehouseInfo appends.
        mPresenter.loadMoreData();
    }

    /**
     * Consumes a back press only while the grid is expanded and the fragment is attached, by
     * collapsing the grid. Otherwise it returns false and leaves the press to the caller.
     */
    public boolean onBackPressed() {
        if (showMore && isAdded()) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restores the collapsed category state: arrow down, grid hidden, strip shown and label
     * hidden. onResume, the gray backdrop, category taps and back presses all call it.
     */
    private void dismiss() {
        showMore = false;
        mMoreCategoryIv.setImageResource(R.drawable.mall_more_arrow_down);
        mGridContainer.setVisibility(View.GONE);
        mCategoryRecyclerView.setVisibility(View.VISIBLE);
        mCategoryTv.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's location lookup before the fragment is torn down.
        mPresenter.stopLocate();
        super.onDestroy();
    }

}
