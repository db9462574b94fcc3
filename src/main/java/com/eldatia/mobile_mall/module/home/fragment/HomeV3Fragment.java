/*
 * Builds the mall home screen as a pull-to-refresh two-column RecyclerView whose rows come from a
 * floor list delivered by HomeV3Presenter. onPageData flattens each floor, and any tab sub-floors,
 * into TreeBean row descriptors inside SecondPageMainAdapter, which sits behind a
 * HeaderAndFooterWrapper. Bottom product pages then arrive through onProductList. Scroll callbacks
 * fade the title bar, show the scroll-to-top button, and move "flow" views between their list rows
 * and the SecondPageSlideLayout root so they stick below the title bar. Granted permissions start
 * either a location lookup or a QR scanner whose result is routed by its URL parameters. bindData
 * relies on mPresenter, which getPresenter creates lazily, and every list method relies on
 * mAdapter, which initView creates.
 */
package com.eldatia.mobile_mall.module.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.CircleView;
import com.eldatia.mobile_mall.custom_widget.SecondPageSlideLayout;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfGoPayActivity;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.home.presenter.HomeV3Presenter;
import com.eldatia.mobile_mall.module.home.view.IHomeV3View;
import com.eldatia.mobile_mall.module.home.widget.ClickTextView;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.eldatia.mobile_mall.module.second_page.adapter.SecondPageMainAdapter;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.module.second_page.wdiget.ActivityBannerView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryActivityListView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryGlobalScrollView;
import com.eldatia.mobile_mall.module.second_page.wdiget.GridModuleView;
import com.eldatia.mobile_mall.module.second_page.wdiget.HeadAgentLayout;
import com.eldatia.mobile_mall.module.second_page.wdiget.IFlowView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.second_page_entity.TreeBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;
import java.util.Map;

public class HomeV3Fragment extends BasicFragment implements IHomeV3View, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private SimpleDraweeView mSlideView;
    private View layout;
    private PullToRefreshRecyclerView mPullRecyclerView;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private ImageView mIvScrollTop;
    private RecyclerView mRecyclerView;
    private ClickTextView mTvGlobalSearch;
    private SimpleListDrawableView mIvMessage;
    private RelativeLayout mTitleBarRelative;
    /**
     * Base title bar colour, read in bindData. onScrollChanged keeps its RGB and replaces only the
     * alpha with the scroll rate.
     */
    int mTitleBarColor;
    private HomeV3Presenter mPresenter;
    private GridLayoutManager gridLayoutManager;
    private HasHeadDividerGridItemDecoration mDividerGrid;
    private HeadAgentLayout mHeadAgentLayout;
    private SecondPageMainAdapter mAdapter;
    private SecondPageSlideLayout mRlRoot;
    /**
     * Page handed in through setmData. When it has floors, bindData renders it directly instead of
     * requesting the floor list.
     */
    private ActivityBeanData.ActivityBean mData;
    /**
     * True when mData came from a cache. bindData then starts a pull refresh, and onPageData skips
     * forwarding splash and pop-ad data and skips the product load.
     */
    private boolean mCache;
    /**
     * Request code for the login screen opened from a scanned pickup code; onActivityResult checks
     * for it.
     */
    private final int SCAN_FLAG = 0x888;
    /**
     * Scanned pickup URL kept while the user logs in. onActivityResult consumes it and resets it
     * to "".
     */
    private String mCacheResult = "";
    /**
     * Unread-message badge on the message icon; onResume shows or hides it, and onScrollChanged
     * recolours it.
     */
    private CircleView dotView;

    /**
     * Inflates the layout, wires the RecyclerView, and registers on EventBus so onShareByScan can
     * receive "tag_agentuser" events; onDestroy unregisters.
     */
    @Override
    public View initView() {
        EventBus.getDefault().register(this);
        // Component factory used later by onPageData and onCreateTopFloatView to build floor
        // views.
        utils = new ComponentUtils(getContext());
        layout = View.inflate(getContext(), R.layout.fragment_home_v3, null);
        mSlideView = ((SimpleDraweeView) layout.findViewById(R.id.iv_slide_view));
        mIvScrollTop = ((ImageView) layout.findViewById(R.id.iv_scroll_top));
        mTitleBarRelative = ((RelativeLayout) layout.findViewById(R.id.rl_top_title));
        dotView = (CircleView) layout.findViewById(R.id.view_dot);

        mIvMessage = ((SimpleListDrawableView) layout.findViewById(R.id.img_message));
        mTvGlobalSearch = ((ClickTextView) layout.findViewById(R.id.tv_global_search));
        mHeadAgentLayout = layout.findViewById(R.id.share_container);
        mRlRoot = (SecondPageSlideLayout) layout.findViewById(R.id.rl_root);

        //设置recyclerView编辑
        mPullRecyclerView = ((PullToRefreshRecyclerView) layout.findViewById(R.id.recyclerView));
        // The list stays hidden until onPageData receives a non-empty floor list.
        mPullRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView = mPullRecyclerView.getRefreshableView();

        //让childview不抢占焦点 recyclerview失去焦点
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With no item animator, the notifyDataSetChanged and notifyChange calls rebind rows
        // without change animations.
        mRecyclerView.setItemAnimator(null);
        // Two spans. jugePosition and the tab listeners cast this manager to LinearLayoutManager,
        // which GridLayoutManager extends.
        gridLayoutManager = (new GridLayoutManager(getContext(), 2));
        //为网格布局配置分割线
        mDividerGrid = new HasHeadDividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);

        //为recyclerview添加分割线 layoutManager
        mRecyclerView.addItemDecoration(mDividerGrid);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Creates mAdapter here, because bindData, the scroll listener and every data callback
        // dereference it.
        initHeaderAndFooter();
        return layout;
    }

    /**
     * The wrapper, not the raw adapter, goes to both the pull-to-refresh view (for scroll loading)
     * and the RecyclerView. onPageData re-sets this same wrapper after clearing it.
     */
    private void initHeaderAndFooter() {
        mAdapter = new SecondPageMainAdapter(getContext());
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setLoadingTxt("数据加载中...");
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    @Override
    public void bindData() {
        // Both root heights are in dp: 44 matches the top margin flowView gives views it lifts
        // into the root, and 50 is the bottom height.
        setTopPadding(mTitleBarRelative);
        mTitleBarColor = getResources().getColor(R.color.colorPrimary);
        mRlRoot.setTopBarHeight(UIHelper.dip2px(44f));
        mRlRoot.setBottomHeight(UIHelper.dip2px(50f));
        // A missing or floorless preloaded page triggers a network request. Otherwise the page is
        // shown at once, and cached content is also refreshed through a programmatic pull with 400
        // as the delay argument.
        if (mData == null || ListUtils.isEmpty(mData.getFloorList())) {
            mPresenter.getFloorListData();
        } else {
            onPageData(mData, mCache);
            if (mCache) {
                mPullRecyclerView.doPullRefreshing(true, 400);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scroll_top:
                // The button hides immediately; scrolling then fires onScrolled, and jugePosition
                // sets its visibility again from the new first position.
                mRecyclerView.scrollToPosition(0);
                mIvScrollTop.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_global_search:
                GlobalSearchActivity.startMe(getContext());
                break;
            case R.id.img_message:
                // The message centre needs a logged-in user; otherwise the login screen opens
                // instead.
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(getActivity());
                } else {
                    LoginActivity.startMe(getActivity());
                }
                break;

        }
    }

    @Override
    public void setListener() {
        mIvScrollTop.setOnClickListener(this);
        mTvGlobalSearch.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);

        mPullRecyclerView.setOnRefreshListener(this);
        mPullRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step recomputes the title bar alpha, the scroll-top button, the
                // category strip and the flow views.
                jugePosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco loading pauses only while a fling settles and resumes on drag or idle, so
                // images are not decoded for rows that fly past.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        FrescoUtils.resume();
                        break;
                }
            }
        });

        // While the user pulls down, all flow views go back into their rows and the title bar
        // hides. When the pull ends, flow is re-evaluated with position 0, which lifts only views
        // whose row position is 0 or less.
        mPullRecyclerView.setOnRefreshStartAndOver(new PullToRefreshBase.OnRefreshStartAndOver() {
            @Override
            public void onPullDownStart() {
                judgeFlow(false, 0);
                mTitleBarRelative.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPullDownEnd() {
                judgeFlow(true, 0);
                mTitleBarRelative.setVisibility(View.VISIBLE);
            }
        });
        mTvGlobalSearch.setOnClickRightDrawable(new ClickTextView.ClickRightDrawable() {
            @Override
            public void onClickRightDrawable() {
                // The scanner opens from passPermission once the camera permission is granted.
                requestNeedPermissions(Manifest.permission.CAMERA);
            }
        });
    }

    /**
     * The first visible adapter position and the first attached child drive every scroll-dependent
     * piece of UI.
     */
    private void jugePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View viewByPosition = mRecyclerView.getChildAt(0);

        // At position 0 the child's top is negative when scrolled up and is used as the distance.
        // Past it, 101dp is passed, which exceeds the 100dp divisor so the bar is fully opaque.
        // For example, a top of -50dp gives a rate of 0.5.
        if (0 == position) {
            onScrollChanged(viewByPosition == null ? mRecyclerView.computeVerticalScrollOffset() : viewByPosition.getTop());
        } else {
            onScrollChanged(UIHelper.dip2px(101));
        }
        // The scroll-to-top button appears only once the first visible position is 9 or more.
        if (position > 8) {
            mIvScrollTop.setVisibility(View.VISIBLE);
        } else {
            mIvScrollTop.setVisibility(View.INVISIBLE);
        }
        CategoryGlobalScrollView categoryGlobalScrollView = mAdapter.getCategoryGlobalScrollView();

        // When the first child's bottom is at or above 88dp, it counts as scrolled past, so the
        // category strip is told the next position.
        if (categoryGlobalScrollView != null) {
            //正常滚动的时候未来获取需要移动的区域
            categoryGlobalScrollView.scrollPosition(viewByPosition != null && viewByPosition.getBottom() <= UIHelper.dip2px(88) ? position + 1 : position);
        }
        // Same idea at 44dp, the title bar height: a first row hidden behind the bar makes the
        // next row the reference for flow views and the root layout.
        int flowPosition = viewByPosition != null && viewByPosition.getBottom() <= UIHelper.dip2px(44) ? position + 1 : position;
        judgeFlow(true, flowPosition);
        mRlRoot.onScrollPosition(flowPosition);
    }

    /**
     * @param scrollY 滑动距离
     */
    public void onScrollChanged(int scrollY) {
        //标题和标准的一致就就返回1 最小为0.0
        float rate = Math.abs((float) scrollY / (float) UIHelper.dip2px(100));


        // Clamps to [0,1]; 150dp of scroll still gives 1, and the abs above makes negative tops
        // positive.
        rate = rate > 1 ? 1 : rate < 0 ? 0 : rate;
        // Past the halfway point the icons switch to their selected look and the badge turns
        // white; below it the badge is red. For example, a rate of 0.6 gives alpha (int)(0.6*255)
        // = 153.
        boolean selected = rate > 0.5;
        mIvMessage.setSelected(selected);
        mTvGlobalSearch.setSelected(selected);
        dotView.setCircleColor(selected ? Color.WHITE : 0xFFDE3428);
         mTitleBarRelative.setBackgroundColor(Color.argb((int) (rate * 0xFF), Color.red(mTitleBarColor), Color.green(mTitleBarColor), Color.blue(mTitleBarColor)));
    }

    @Override
    public void passPermission(String permission) {
        // Location granted: the fix is stored in TinyDB and then decides whether products still
        // need loading.
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            LocationUtils.getInstance().startLocation(new LocationUtils.LocationCallbackV2() {
                @Override
                public void onLocationCallback(AMapLocation aMapLocation) {
                    ConfigOperation instance = ConfigOperation.getInstance();
                    //请求地理位置定位信息
                    String province = instance.getTinyDB().getString("common_province");
                    // This is captured before the fix overwrites the stored province. Products
                    // load here only when no province was stored earlier, because onPageData and
                    // pull-up load only when one exists, so exactly one path starts the first
                    // page.
                    boolean isLoadProduct = !TextUtils.isEmpty(province);
                    // A null fix leaves stored values untouched, and the grid module then gets the
                    // old, possibly empty, province.
                    if (aMapLocation != null) {
                        instance.getTinyDB().putDouble("common_lontitude", aMapLocation.getLongitude());
                        instance.getTinyDB().putDouble("common_latitude", aMapLocation.getLatitude());
                        instance.getTinyDB().putString("common_province", aMapLocation.getProvince());
                        province = aMapLocation.getProvince();
                        instance.getTinyDB().putString("common_city", aMapLocation.getCity());
                        instance.getTinyDB().putString("common_area", aMapLocation.getDistrict());
                    }
                    if (!isLoadProduct) {
                        mPresenter.loadMoreProduct();
                    }
                    GridModuleView gridModuleView = mAdapter.getGridModuleView();
                    if (gridModuleView != null) {
                        gridModuleView.updateByLocation(province);
                    }
                }

                @Override
                public void onLocationError(String errorMsg) {
                    // On a location error, products still load when no province was ever stored.
                    getMoreProduct();
                }
            });
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            CaptureActivity.startMe(getActivity(), new CaptureActivity.CaptureCallback() {
                @Override
                public void onCallback(String result) {
                    LogUtil.d("zdl_reult", result);

                    // The scanned text is parsed as URL query parameters, and an "action=qrCode"
                    // pair marks it as an in-app code.
                    Map<String, String> urlParams = StringUtils.getUrlParams(result);
                    boolean isAgentUserId = false;
                    for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if ("action".equals(key) && "qrCode".equals(value)) {
                            isAgentUserId = true;
                            break;
                        }
                    }
                    // Each key below is checked independently, so one code can trigger several
                    // actions. userId caches the agent and refreshes the agent header and page;
                    // "order_pay" with orderCode opens payment; a non-empty code opens the pickup
                    // page; warehouseId opens the warehouse.
                    if (isAgentUserId) {
                        if (urlParams.containsKey("userId")) {
                            String userId = urlParams.get("userId");
                            if (!TextUtils.isEmpty(userId)) {
                                mPresenter.cacheAgentUserId(userId);
                                mHeadAgentLayout.getAgentInfo();
                                mPullRecyclerView.doPullRefreshing(true, 500);
                            }
                        }
                        if (result.contains("order_pay")) {
                            if (urlParams.containsKey("orderCode")) {
                                BehalfGoPayActivity.startMe(getActivity(), urlParams.get("orderCode"));
                            }
                        }
                        if (urlParams.containsKey("code") && !TextUtils.isEmpty(urlParams.get("code"))) {
                            if (UserOperation.getInstance().isUserLogin()) {
                                // The session id is appended only when UrlUtil.isOwnHost accepts
                                // the scanned URL. Without a login, the URL is stashed and login
                                // starts for result with SCAN_FLAG.
                                ShowHtml5Activity.startMe(getActivity(), "提货二维码", result + (UrlUtil.isOwnHost(result) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
                            } else {
                                mCacheResult = result;
                                LoginActivity.startMeForResult(HomeV3Fragment.this, SCAN_FLAG);
                            }
                        }

                        if (urlParams.containsKey("warehouseId")) {
                            String warehouseId = urlParams.get("warehouseId");
                            if (!TextUtils.isEmpty(warehouseId)) {
                                WarehouseV2Activity.startMe(getActivity(), warehouseId);
                            }
                        }

                    } else {
                        // A non-app code ending in ".json" is treated as a module page
                        // description; any other non-empty text opens as a web page with an empty
                        // title.
                        if (!TextUtils.isEmpty(result)) {
                            boolean jsonFile = result.endsWith(".json");
                            if (jsonFile) {
                                ModuleSecondPageActivity.startMe(getContext(), result);
                            } else {
                                ShowHtml5Activity.startMe(getActivity(), "", result);
                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    public void failPermission(String permission) {
        // A denied location still loads products when no province is stored; a denied camera does
        // nothing.
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            getMoreProduct();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the login started for a scan, the stashed pickup URL opens with the same
        // session-id rule as the scan path, and the stash is cleared.
        if (requestCode == SCAN_FLAG) {
            ShowHtml5Activity.startMe(getActivity(), "提货二维码", mCacheResult + (UrlUtil.isOwnHost(mCacheResult) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
            mCacheResult = "";
        }
    }

    /**
     * 流动模块再当前页展示
     */
    private void judgeFlow(boolean flow, int position) {
        // Applies the flow decision to every flow-capable view the adapter currently holds.
        List<IFlowView> flowViews = mAdapter.getFlowViews();
        for (IFlowView categoryView : flowViews) {
            flowView(flow, position, categoryView);
        }
    }

    private void flowView(final boolean flow, final int position, final IFlowView categoryView) {
        if (categoryView != null) {
            // The row position is read now, while the swap itself runs after a 16 delay on the
            // RecyclerView's message queue.
            int viewPosition = mAdapter.getActivityViewPosition((View) categoryView);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A view flows only when flow is requested and the reference position has
                    // reached its row. For example, a view in row 3 flows at position 5 and
                    // returns at position 2. The isFlow checks stop it from being added or removed
                    // twice.
                    if (position != RecyclerView.NO_POSITION) {
                        if (position >= viewPosition && flow) {
                            if (!categoryView.isFlow()) {
                                // The flow view must leave its container before mRlRoot adds it,
                                // because an Android view can have only one parent. The 44dp top
                                // margin places it below the title bar, and returning it resets
                                // the margin to 0.
                                categoryView.removeView(categoryView.getFlowView());
                                ((RelativeLayout.LayoutParams) categoryView.getFlowView().getLayoutParams()).topMargin = UIHelper.dip2px(44);
                                mRlRoot.addFlowView(categoryView.getFlowView());
                                categoryView.setFlow(true);
                            }
                        } else {
                            if (categoryView.isFlow()) {
                                mRlRoot.removeFlowView(categoryView.getFlowView());
                                ((RelativeLayout.LayoutParams) categoryView.getFlowView().getLayoutParams()).topMargin = 0;
                                categoryView.addView(categoryView.getFlowView());
                                categoryView.setFlow(false);
                            }
                        }
                    }
                }
            }, 16);
        }
    }

    /**
     * Creates the presenter on first call and returns the same instance afterwards; every
     * presenter call in this class goes through mPresenter.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new HomeV3Presenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void onProductList(List<ProductBean> list, int pageNum) {
        loadComplete();
        if (!ListUtils.isEmpty(list)) {
            if (pageNum == 1) {
                mAdapter.clearBottomProduct();
            }
            if (list.size() != 20) {
                mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mAdapter.addBottomProduct(list);
            mHeaderAndWrapper.notifyChange();
        } else {
            mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
        }
    }

    @Override
    public void onProductListFail() {
        loadComplete();
    }

    /**
     * A floating image is shown only for a non-empty picture URL, and dragging is enabled only
     * when the flag is "1". A null layer hides the image, while a layer with an empty URL leaves
     * it as it was.
     */
    public void onShowFloatArea(final ActivityBeanData.FloatArea floatLayer) {
        if (floatLayer != null) {
            if (!TextUtils.isEmpty(floatLayer.getPictureUrl())) {
                mSlideView.setVisibility(View.VISIBLE);
                mSlideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reuses SecondPageListener with the layer's jump type and
                        // params, the same dispatcher the floor components use.
                        SecondPageListener listener = new SecondPageListener(getContext(), "", floatLayer.getJumpType(), floatLayer.getParams());
                        listener.onClick(null);
                    }
                });
                FrescoUtils.showThumb(floatLayer.getPictureUrl(), mSlideView);
                //设置是否可以拖动
                mRlRoot.setCanMove("1".equals(floatLayer.getIsDragEnable()));
                //设置位置出现的位置
                mRlRoot.setPosition(floatLayer.getPosition());
            }
        } else {
            mSlideView.setVisibility(View.INVISIBLE);
        }
    }

    private ComponentUtils utils;

    /**
     * Builds a full-width image for the top floor, defaulting to 60dp when its height is 0, and
     * hands it to the root with the floor number at which it should appear. A null top floor
     * removes any earlier one.
     */
    public void onCreateTopFloatView(ActivityBeanData.TopFloor topFloor) {
        if (topFloor != null) {
            int height = UIHelper.dip2px(topFloor.getHeight());
            if (height == 0) {
                height = UIHelper.dip2px(60);
            }
            SimpleDraweeView iv = utils.generateImageView(topFloor, UIHelper.getDisplayWidth(), height);
            mRlRoot.addFloorTopView(iv, topFloor.getAppearFloorNum());
        } else {
            mRlRoot.removeFloorTop();
        }
    }

    @Override
    public void onPageData(final ActivityBeanData.ActivityBean activityBean, final boolean cache) {
        // Returns early once the fragment has no context, since everything below needs views and
        // resources.
        if (getContext() == null) {
            return;
        }
        try {
            // Color.parseColor throws on a malformed or missing value, so the page falls back to
            // light grey.
            layout.setBackgroundColor(Color.parseColor(activityBean.getBackgroundColor()));
        } catch (Exception e) {
            layout.setBackgroundColor(0xfff3f3f3);
        }

        final List<ActivityBeanData.ActivityItemBean> floorList = activityBean.getFloorList();
        loadComplete();
        // Splash and pop-ad data are forwarded only for fresh data and only when hosted by
        // MainActivity.
        if (!cache && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onPreparaData(activityBean.getSplashInfo());
            ((MainActivity) getActivity()).onSetPopAdInfo(activityBean.getPopAd());
        }
        onShowFloatArea(activityBean.getFloatLayer());
        onCreateTopFloatView(activityBean.getTopFloor());
        // The rebuild is posted with a 16 delay. An empty floor list keeps the current rows and
        // visibility, but product and location work still follows.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ListUtils.isEmpty(floorList)) {
                    mPullRecyclerView.setVisibility(View.VISIBLE);
                    mHeaderAndWrapper.clearAllHead();
                    mAdapter.clearAllData();
                    mRecyclerView.setAdapter(mHeaderAndWrapper);
                    final int size = floorList.size();
                    mAdapter.addFloorData(floorList);
                    for (int index = 0; index < size; index++) {
                        ActivityBeanData.ActivityItemBean model = floorList.get(index);
                        // Each TreeBean is one adapter row. A vertical_product floor with 3 wares
                        // adds 3 rows: type 1, dataType 2, first = floor index, second = 0, 1 and
                        // 2. Any other floor adds one row whose type the adapter assigns when the
                        // view is registered, and a null component view adds no row.
                        if ("vertical_product".equals(model.getTemplate())) {
                            if (!ListUtils.isEmpty(model.getWaresList())) {
                                int waresSize = model.getWaresList().size();
                                for (int productIndex = 0; productIndex < waresSize; productIndex++) {
                                    TreeBean treeBean = new TreeBean();
                                    treeBean.type = 1;
                                    treeBean.first = index;
                                    treeBean.second = productIndex;
                                    treeBean.dataType = 2;
                                    mAdapter.addOneTreeData(treeBean);
                                }
                            }
                        } else {
                            View componentView = utils.getComponentView(model);
                            if (componentView != null) {
                                int viewType = mAdapter.addActivityView(componentView);
                                TreeBean treeBean = new TreeBean();
                                treeBean.type = viewType;
                                treeBean.first = index;
                                mAdapter.addOneTreeData(treeBean);

                                // Only a banner in the first floor gets the mask layer.
                                if (index == 0 && componentView instanceof ActivityBannerView) {
                                    ((ActivityBannerView) componentView).addMaskLayer();
                                } else if ("global_scroll_title".equals(model.getTemplate())) {
                                    ((CategoryGlobalScrollView) componentView).setCategoryActionListener(new CategoryGlobalScrollView.CategoryActionListener() {
                                        // Tab taps scroll to floorNum - 1, treated as a 1-based
                                        // row, with the 88dp offset from moveToPosition. A
                                        // floorNum of 0 or less is ignored.
                                        @Override
                                        public void onCategoryChange(ActivityBeanData.TabBean tabBean, int position) {
                                            int floorNum = tabBean.getFloorNum();
                                            if (floorNum > 0) {
                                                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                                moveToPosition(layoutManager, (floorNum - 1));
                                            }
                                        }
                                    });
                                    // Tab sub-floors are flattened right after the tab strip's row
                                    // and share its first index. Their products use second = tab
                                    // index and third = ware index with dataType 1.
                                    List<ActivityBeanData.ActivityItemBean> tabFloorList = model.getTabFloorList();
                                    if (!ListUtils.isEmpty(tabFloorList)) {
                                        int tabFloorSize = tabFloorList.size();
                                        for (int tabIndex = 0; tabIndex < tabFloorSize; tabIndex++) {
                                            ActivityBeanData.ActivityItemBean tabFloor = tabFloorList.get(tabIndex);
                                            if ("vertical_product".equals(tabFloor.getTemplate())) {
                                                if (!ListUtils.isEmpty(tabFloor.getWaresList())) {
                                                    int tabWaresSize = tabFloor.getWaresList().size();
                                                    for (int tabWaresIndex = 0; tabWaresIndex < tabWaresSize; tabWaresIndex++) {
                                                        treeBean = new TreeBean();
                                                        treeBean.type = 1;
                                                        treeBean.first = index;
                                                        treeBean.second = tabIndex;
                                                        treeBean.third = tabWaresIndex;
                                                        treeBean.dataType = 1;
                                                        mAdapter.addOneTreeData(treeBean);
                                                    }
                                                }
                                            } else {
                                                View tabComponentView = utils.getComponentView(tabFloor);
                                                int tab_view_type = mAdapter.addActivityView(tabComponentView);
                                                treeBean = new TreeBean();
                                                treeBean.type = tab_view_type;
                                                treeBean.first = index;
                                                treeBean.second = tabIndex;
                                                mAdapter.addOneTreeData(treeBean);
                                            }
                                        }
                                    }
                                } else if ("stick_product_list".equals(model.getTemplate())) {
                                    // needAdd is the index of the row just added for this list
                                    // view. Each tab change passes the new tab's floors to
                                    // setChangeData with that anchor and scrolls there, and tab
                                    // 0's floors are passed once at build time.
                                    final CategoryActivityListView listView = (CategoryActivityListView) componentView;
                                    final int finalIndex = index;
                                    final int needAdd = mAdapter.getTreeDataSize() - 1;
                                    listView.setCategoryActionListener(new CategoryActivityListView.CategoryActionListener() {
                                        @Override
                                        public void onCategoryChange(ActivityBeanData.TabBean tabBean, int position) {
                                            List<ActivityBeanData.ActivityItemBean> tabFloors = tabBean.getTabFloorList();
                                            mAdapter.setChangeData(finalIndex, needAdd, tabFloors, mHeaderAndWrapper, position);
                                            mRecyclerView.scrollToPosition(needAdd);
                                        }
                                    });
                                    List<ActivityBeanData.ActivityItemBean> floors = listView.getTabFloorData(0);
                                    mAdapter.setChangeData(index, needAdd, floors, mHeaderAndWrapper, 0);
                                }
                            }
                        }
                    }
                    // A single full notify covers all rows added above.
                    mHeaderAndWrapper.notifyDataSetChanged();
                }
                //如果没缓存直接返回的界面
                if (!cache) {
                    //请求商品信息
                    String province = ConfigOperation.getInstance().getTinyDB().getString("common_province");
                    // For fresh data, products load here only when a province is already stored.
                    // Otherwise passPermission or failPermission starts them.
                    if (!TextUtils.isEmpty(province)) {
                        mPresenter.loadMoreProduct();
                    }
                    refreshLocation(null);
                }
            }
        }, 16);
    }

    @Override
    public void onPageDataFail() {
        // The network error view appears only when the adapter is empty; a failed refresh leaves
        // existing content on screen.
        loadComplete();
        if (mAdapter.getItemCount() == 0) {
            onNetworkError();
        }
    }

    /**
     * 获取展开之前的size的大小
     */
    private int getExpandSize(List<ActivityBeanData.ActivityItemBean> floorList, int position) {
        // Counts the extra rows vertical_product floors before position add beyond one row each.
        // For example, floors with 3 and 1 wares give 2 + 0 = 2.
        int size = 0;
        if (!ListUtils.isEmpty(floorList)) {
            for (int index = 0; index < position; index++) {
                ActivityBeanData.ActivityItemBean model = floorList.get(index);
                if ("vertical_product".equals(model.getTemplate()) && !ListUtils.isEmpty(model.getWaresList())) {
                    int expandSize = model.getWaresList().size();
                    size += (expandSize - 1);
                }
            }
        }
        return size;
    }


    public void loadComplete() {
        // Ends both the pull-up and pull-down indicators, so either kind of load can finish with
        // the same call.
        mPullRecyclerView.onPullUpRefreshComplete();
        mPullRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The loading flag is off only for these two requests and restored right after, so a pull
        // refresh shows the pull header instead of a loading dialog.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFloorListData();
        mPresenter.setmIsShowLoad(true);
        mHeadAgentLayout.setIsShowLoading(false);
        mHeadAgentLayout.getAgentInfo();
        mHeadAgentLayout.setIsShowLoading(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        //请求商品信息
        String province = ConfigOperation.getInstance().getTinyDB().getString("common_province");
        // The next page loads only once a province is stored, the same rule used in onPageData.
        if (!TextUtils.isEmpty(province)) {
            mPresenter.loadMoreProduct();
        }
    }

    private void getMoreProduct() {
        //没有缓存省份时请求商品信息
        String province = ConfigOperation.getInstance().getTinyDB().getString("common_province");
        // The opposite condition from pull-up, for the paths where no province was stored before
        // location finished.
        if (TextUtils.isEmpty(province)) {
            mPresenter.loadMoreProduct();
        }
    }

    @Override
    public void onNetworkError() {
        // Stops the refresh indicators before the base class shows its error state.
        loadComplete();
        super.onNetworkError();
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFloorListData();
    }

    @Override
    public void onDestroy() {
        // Releases the agent header and undoes the EventBus registration from initView.
        mHeadAgentLayout.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void moveToPosition(LinearLayoutManager manager, int n) {
        // Places row n 88dp below the list top, the same height jugePosition uses to decide the
        // category strip has passed a row.
        manager.scrollToPositionWithOffset(n, UIHelper.dip2px(88));
    }

    public void onScrollToTop() {
        // Guarded by isAdded because the button may not exist yet; performClick routes through the
        // scroll-top case of onClick.
        if (isAdded()) {
            mIvScrollTop.performClick();
        }
    }

    /**
     * Receives agent ids posted on the "tag_agentuser" EventBus tag and repeats the userId
     * handling from a scanned code.
     */
    @Subscriber(tag = "tag_agentuser")
    public void onShareByScan(String agentUserId) {
        if (!TextUtils.isEmpty(agentUserId)) {
            mPresenter.cacheAgentUserId(agentUserId);
            mHeadAgentLayout.getAgentInfo();
            mPullRecyclerView.doPullRefreshing(true, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread total is the message-centre count for "0" plus SobotUtils.UNREAD_COUNT; the badge
        // is visible only when the total is above 0.
        int unReadCount = MessageCenterHelper.getAllNum("0") + SobotUtils.UNREAD_COUNT;

        if (unReadCount > 0) {
            dotView.setVisibility(View.VISIBLE);
        } else {
            dotView.setVisibility(View.GONE);
        }
    }

    public static HomeV3Fragment newInstance() {
        HomeV3Fragment homeV3Fragment = new HomeV3Fragment();
        Bundle bundle = new Bundle();
        homeV3Fragment.setArguments(bundle);
        return homeV3Fragment;
    }


    /**
     * Stores a preloaded page and its cache flag for bindData to render.
     */
    public void setmData(ActivityBeanData.ActivityBean mData, boolean cache) {
        this.mData = mData;
        mCache = cache;
    }

    @Override
    public void refreshLocation(AMapLocation aMapLocation) {
        // The location argument is not read; the grid module always receives the same fixed
        // province name.
        GridModuleView gridModuleView = mAdapter.getGridModuleView();
        if (gridModuleView != null) {
            gridModuleView.updateByLocation("广东省");
        }
    }

}
