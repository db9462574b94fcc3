/*
 * Builds a scrollable promotional page from a list of floor entries and shows it in a
 * pull-to-refresh RecyclerView under a title bar with menu buttons. The floor list comes either
 * from setmData before binding or from the presenter, which calls back into onSecondPageData,
 * onSetTitleInfo, onShowFloatArea and onCreateTopFloatView. onSecondPageData flattens the floors
 * into tree entries in SecondPageMainAdapter, which sits inside a HeaderAndFooterWrapper. Category
 * views then drive paged product loading back through the presenter into onProductList. Scroll
 * callbacks move sticky views between the list and the root layout and keep tab bars in sync with
 * the first visible row.
 */
package com.eldatia.mobile_mall.module.second_page.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.SecondPageSlideLayout;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.city.AreaChoiceActivity;
import com.eldatia.mobile_mall.module.common.adapter.MenuAdapter;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.second_page.adapter.SecondPageMainAdapter;
import com.eldatia.mobile_mall.module.second_page.presenter.SecondPageHomeV2Presenter;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageHomeView;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageTitle;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryActivityListView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryGlobalScrollView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryRelativeLayoutView;
import com.eldatia.mobile_mall.module.second_page.wdiget.IFlowView;
import com.eldatia.mobile_mall.module.second_page.wdiget.LoadingAndFailView;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.second_page_entity.TreeBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment and view for the presenter, and also the refresh listener of its own pull-to-refresh
 * list. Views are bound in initView, so anything that touches them must run after it.
 */
public class SecondPageHomeV2Fragment extends BasicFragment implements ISecondPageHomeView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Argument key read in bindData. When it is absent, the value set through setHideBack is kept.
     */
    static final String EXTRA_HIDE_BACK = "hide_back";
    static final String EXTRA_ACTIVITY_ID = "activityId";
    /**
     * Request code passed to AreaChoiceActivity when the change-city label is tapped.
     */
    private static final int REQUEST_AREA_CITY_CODE = 0xc8;
    /**
     * Footer that shows the loading, empty and failure states for the product list. It is added to
     * the wrapper only on demand, and its presence is checked with getFooterViewPosition(...) ==
     * -1 before each add.
     */
    LoadingAndFailView mLoadingAndFailView;
    private View layout;
    private String mActivityId;
    private TextView mBtnBack;
    private ImageView mRightImgBtn;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private SimpleDraweeView mTitleImage;
    private ISecondPageTitle mListener;
    /**
     * Last head info accepted while the title listener was visible. refreshData replays it to the
     * listener.
     */
    private ActivityBeanData.HeadInfo mTitleInfo;
    /**
     * Floor data supplied before binding. When it is set, bindData renders it directly instead of
     * asking the presenter.
     */
    private ActivityBeanData.ActivityBean mActivityData;
    private ProductDetailBean.ShareInfo mShareInfo;
    private SecondPageMainAdapter mAdapter;
    private SecondPageHomeV2Presenter mPresenter;
    private View mViewTitle;
    private SimpleDraweeView mSlideView;
    private SecondPageSlideLayout mRlRoot;
    private ImageView mIvScrollTop;
    private boolean mHideBack;
    /**
     * Builds component views for floors and top-floor images. It is created in initView because it
     * needs a context.
     */
    private ComponentUtils utils;
    /**
     * Copied onto every non-product floor item in onSecondPageData, so setHasArea must be called
     * before the floor data arrives.
     */
    private boolean mHasArea;
    private PullToRefreshRecyclerView mPullRecyclerView;
    private TextView mTvChangeCity;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private ImageView mRightImgBtnMore;
    /**
     * Ordered navigation-type names from the head info. Index 0 drives the first right button, and
     * the rest drive the more button or its popup.
     */
    private List<String> btnList = new ArrayList<>();
    private PopupWindow popupWindow;
    private DetailShareDialog mShareDialog;
    /**
     * Both layout managers are created once and swapped when a horizontal_title floor sets a wares
     * direction. The grid variant spans two columns.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Grid divider. It is attached only while the grid manager is in use.
     */
    private HasHeadDividerGridItemDecoration mDividerGrid;


    /**
     * Inflates the page layout and binds every view field. The list stays invisible until
     * onSecondPageData has floors to show. FOCUS_BLOCK_DESCENDANTS keeps children from taking
     * focus, which would make the RecyclerView jump to them when they are bound. Turning off the
     * item animator avoids change animations on the frequent full notifies.
     */
    @Override
    public View initView() {
        utils = new ComponentUtils(getContext());
        layout = View.inflate(getContext(), R.layout.fragment_second_page_home, null);
        mViewTitle = layout.findViewById(R.id.title_bar);
        mBtnBack = layout.findViewById(R.id.back);
        // Applies the value from setHideBack at inflate time. bindData may override it from the
        // arguments.
        mBtnBack.setVisibility(mHideBack ? View.INVISIBLE : View.VISIBLE);
        mTitleImage = layout.findViewById(R.id.img_title);
        mRightImgBtn = layout.findViewById(R.id.btn1);
        mRightImgBtnMore = layout.findViewById(R.id.btn_more);
        mTvTitle = layout.findViewById(R.id.title);
        mTvChangeCity = layout.findViewById(R.id.tv_change_city);
        mSlideView = (SimpleDraweeView) layout.findViewById(R.id.iv_slide_view);
        mIvScrollTop = (ImageView) layout.findViewById(R.id.iv_scroll_top);
        mRlRoot = (SecondPageSlideLayout) layout.findViewById(R.id.rl_root);
        mPullRecyclerView = (PullToRefreshRecyclerView) layout.findViewById(R.id.recyclerView);
        mPullRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView = mPullRecyclerView.getRefreshableView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setItemAnimator(null);

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mDividerGrid = new HasHeadDividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        // Starts with the linear manager. A horizontal_title floor with direction "0" switches to
        // the grid later.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        initHeaderAndFooter();
        return layout;
    }

    /**
     * Sets up the adapter, the header/footer wrapper and the loading footer view.
     */
    private void initHeaderAndFooter() {
        mAdapter = new SecondPageMainAdapter(getContext());
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mLoadingAndFailView = new LoadingAndFailView(getContext());
        // The first call passes the wrapper along with enabling scroll loading. The second call
        // switches load-more off again, so it stays off until onProductList turns it back on once
        // products arrive.
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setScrollLoadEnabled(false);
        mPullRecyclerView.setLoadingTxt("数据加载中...");
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    /**
     * Stores data for bindData to render without a network request, and caches its head info for
     * refreshData. It must be called before bindData to take effect. A null argument leaves the
     * cached head info unchanged.
     */
    public void setmData(ActivityBeanData.ActivityBean mData) {
        this.mActivityData = mData;
        if (mData != null) {
            this.mTitleInfo = mData.getHeadInfo();
        }
    }

    /**
     * Reads the arguments, sizes the root layout's top bar (44dp) and bottom area (50dp), then
     * either requests the floors through the presenter or renders the preset data. The preset path
     * renders the floors, then the floating area, then the top floor view.
     */
    @Override
    public void bindData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mActivityId = bundle.getString(EXTRA_ACTIVITY_ID);
            mHideBack = bundle.getBoolean(EXTRA_HIDE_BACK, mHideBack);
            mBtnBack.setVisibility(mHideBack ? View.INVISIBLE : View.VISIBLE);
        }
        mRlRoot.setTopBarHeight(UIHelper.dip2px(44));
        mRlRoot.setBottomHeight(UIHelper.dip2px(50));
        // Relies on the presenter already existing through getPresenter, because this branch calls
        // it directly.
        if (mActivityData == null) {
            mPresenter.getFloorListData(mActivityId);
        } else {
            onSecondPageData(mActivityData);
            onShowFloatArea(mActivityData.getFloatLayer());
            onCreateTopFloatView(mActivityData.getTopFloor());
        }
    }

    /**
     * Routes title-bar and overlay taps. The two right buttons map to entries of btnList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;

            case R.id.btn1:
                if (btnList.size() > 0) {
                    performMenuClick(btnList.get(0));
                }
                break;

            // With more than two entries the popup lists entries from index 1 on. For example,
            // ["share","search","IM"] shows search and IM. With exactly two entries the second one
            // runs directly. onTitleInfo only shows this button when there are at least two
            // entries.
            case R.id.btn_more:
                if (btnList.size() > 2) {
                    showPopWindow();
                } else {
                    performMenuClick(btnList.get(1));
                }
                break;

            case R.id.iv_scroll_top:
                // Jumps straight to the top without animation and hides the button until the
                // scroll listener shows it again.
                mRecyclerView.scrollToPosition(0);
                mIvScrollTop.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_change_city:
                AreaChoiceActivity.startForResult(this, REQUEST_AREA_CITY_CODE);
                break;
        }
    }


    /**
     * Wires the click, refresh, scroll and reload listeners. It uses views from initView and
     * mLoadingAndFailView from initHeaderAndFooter, so it must run after both.
     */
    @Override
    public void setListener() {
        mBtnBack.setOnClickListener(this);
        mRightImgBtn.setOnClickListener(this);
        mRightImgBtnMore.setOnClickListener(this);
        mTvChangeCity.setOnClickListener(this);
        mIvScrollTop.setOnClickListener(this);
        mPullRecyclerView.setOnRefreshListener(this);

        mPullRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pauses image loading during a fling (SETTLING) and resumes it once the list is
                // idle or under the finger, so decoding does not compete with fast scrolling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds for both managers because GridLayoutManager extends
                // LinearLayoutManager. The result is RecyclerView.NO_POSITION (-1) when nothing is
                // laid out.
                int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The scroll-to-top button appears once the first visible row index passes 8, so
                // from row 9 on.
                if (position > 8) {
                    mIvScrollTop.setVisibility(View.VISIBLE);
                } else {
                    mIvScrollTop.setVisibility(View.INVISIBLE);
                }
                // Runs on every scroll delta, so each sticky view is re-checked against the new
                // first visible position.
                judgeFlow(true,position);

                //更新tab栏selected
                CategoryGlobalScrollView table = mAdapter.getCategoryGlobalScrollView();
                if (table != null) {
                    // If the first child's bottom is at or above the 44dp title bar, that row is
                    // fully covered, so the tab bar treats the next row as current. For example,
                    // with position 3 and a child bottom of 60px against a 44dp limit of 88px at
                    // density 2, the tab for position 4 is selected.
                    View view = mRecyclerView.getChildAt(0);
                    if (view != null && view.getBottom() <= UIHelper.dip2px(44)) {
                        position++;
                    }
                    table.scrollPosition(position);
                }
                // The root layout gets the same adjusted position as the tab bar.
                mRlRoot.onScrollPosition(position);
            }
        });

        mPullRecyclerView.setOnRefreshStartAndOver(new PullToRefreshBase.OnRefreshStartAndOver() {
            @Override
            public void onPullDownStart() {
                // While pulling down, every floated sticky view is put back into its row so the
                // header can move with the list.
                judgeFlow(false,0);
            }

            @Override
            public void onPullDownEnd() {
                // After the pull, sticky views are re-evaluated with position 0, so only a view
                // whose adapter position is 0 floats again.
                judgeFlow(true,0);
            }
        });


        mLoadingAndFailView.setLoadingAndFailActionListener(new LoadingAndFailView.LoadingAndFailActionListener() {
            @Override
            public void onClickReload() {
                // Retries the last product query using the category, flag, belong type and level
                // stored on the presenter.
                mPresenter.getFirstData(mPresenter.mCategoryId, mPresenter.mIsCategory, mPresenter.mBelongType,
                        mPresenter.mCategoryLevel);
            }
        });
    }


    /**
     * Applies flowView to each sticky-capable view the adapter currently holds. An empty list
     * makes this a no-op.
     */
    private void judgeFlow(boolean canFlow,int position) {
        List<IFlowView> list = mAdapter.getFlowViews();
        for(IFlowView mCategory_view : list){
            flowView(canFlow,position,mCategory_view);
        }
    }

    /**
     * Moves a sticky view's inner flow view between its row and the root layout. Once the first
     * visible position reaches the row's adapter position, the flow view is pinned below the title
     * bar; otherwise it goes back into its row. The isFlow flag prevents adding or removing it
     * twice. The work is posted 16ms later, about one frame, using the position captured at scroll
     * time.
     */
    private void flowView(final boolean canFlow,final int position,final IFlowView mCategory_view){
        if (mCategory_view != null) {
            // Looked up once, before posting, so the runnable compares against the row position at
            // scroll time.
            int view_position = mAdapter.getActivityViewPosition((View) mCategory_view);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION
                    // when no item is laid out.
                    if (position == RecyclerView.NO_POSITION) {// no visible item position
                        return;
                    }
                    // For example, with the view at adapter position 5, a first visible position
                    // of 5 or more pins it, and 4 or less restores it.
                    if (position >= view_position && canFlow) {
                        if (!mCategory_view.isFlow()) {
                            // The flow view is detached from its row before it is added to the
                            // root, because a view can have only one parent.
                            mCategory_view.removeView(mCategory_view.getFlowView());
                            ((RelativeLayout.LayoutParams) mCategory_view.getFlowView().getLayoutParams()).addRule
                                    (RelativeLayout.BELOW, R.id.title_bar);
                            mRlRoot.addFlowView(mCategory_view.getFlowView());
                            mCategory_view.setFlow(true);
                        }
                    } else {
                        if (mCategory_view.isFlow()) {
                            mRlRoot.removeFlowView(mCategory_view.getFlowView());
                            ((RelativeLayout.LayoutParams) mCategory_view.getFlowView().getLayoutParams()).addRule
                                    (RelativeLayout.BELOW, 0);
                            mCategory_view.addView(mCategory_view.getFlowView());
                            mCategory_view.setFlow(false);
                        }
                    }
                }
            }, 16);
        }
    }

    /**
     * Creates the presenter lazily and returns the same instance on later calls. Other methods use
     * mPresenter directly and depend on this having run first.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SecondPageHomeV2Presenter(getContext(), this);
        }
        return mPresenter;
    }

    /**
     * Handles one page of bottom products. Page 1 replaces the existing products. A page that is
     * not exactly 20 items is treated as the last one. For example, 20 items keeps load-more on,
     * while 13 items shows the no-more text. Each non-empty page removes the loading footer and
     * re-enables scroll loading.
     */
    @Override
    public void onProductList(List<ProductBean> products, int page) {
        loadComplete();
        if (!ListUtils.isEmpty(products)) {
            if (page == 1) {
                mAdapter.clearBottomProduct();
            }
            if (products.size() != 20) {
                mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mAdapter.addBottomProduct(products);
            mHeaderAndWrapper.removeFooterView(mLoadingAndFailView);
            mPullRecyclerView.setScrollLoadEnabled(true);
            mHeaderAndWrapper.notifyChange();
        } else if (mAdapter.getBottomProduct().size() == 0) {
            if (page == 1) {
                mLoadingAndFailView.loadEmpty();
            }
        } else {
            mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
        }
    }

    /**
     * Only a failure on the first page (page <= 1) shows the full-size failure footer with its
     * reload action. Failures on later pages leave the list as it is.
     */
    @Override
    public void onLoadProductFail(int page) {
        if (page <= 1) {
            if (mHeaderAndWrapper.getFooterViewPosition(mLoadingAndFailView) == -1) {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                mLoadingAndFailView.setLayoutParams(layoutParams);
                mHeaderAndWrapper.addFootView(mLoadingAndFailView);
            }
            mLoadingAndFailView.loadingFail();
        }
    }

    /**
     * With a listener attached and the fragment visible, the info is cached and forwarded. Without
     * a listener, it is applied to this fragment's own title bar, but only while the fragment is
     * added. If a listener exists but the fragment is hidden, the info is neither cached nor
     * shown.
     */
    @Override
    public void onSetTitleInfo(ActivityBeanData.HeadInfo titleInfo) {
        if (mListener != null && !isHidden()) {
            mTitleInfo = titleInfo;
            mListener.onTitleInfo(titleInfo);
        } else if (mListener == null && isAdded()) {
            onTitleInfo(titleInfo);
        }
    }

    /**
     * A null area hides the floating image. A non-null area with an empty picture URL changes
     * nothing. Otherwise the image is shown and linked to its jump target, dragging is allowed
     * only when the drag flag is "1", and the position comes from the data.
     */
    @Override
    public void onShowFloatArea(final ActivityBeanData.FloatArea floatArea) {
        if (floatArea != null) {
            if (!TextUtils.isEmpty(floatArea.getPictureUrl())) {
                mSlideView.setVisibility(View.VISIBLE);
                mSlideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is delegated to SecondPageListener with an empty title and the
                        // area's jump type and params.
                        new SecondPageListener(getContext(), "", floatArea.getJumpType(), floatArea.getParams())
                                .onClick(null);
                    }
                });
                FrescoUtils.showThumb(floatArea.getPictureUrl(), mSlideView);
                mRlRoot.setCanMove("1".equals(floatArea.getIsDragEnable()));
                mRlRoot.setPosition(floatArea.getPosition());
            }
        } else {
            mSlideView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a full-width image for the top floor and hands it to the root layout with the floor
     * number at which it appears. A null floor adds nothing.
     */
    @Override
    public void onCreateTopFloatView(ActivityBeanData.TopFloor topFloor) {
        if (topFloor != null) {
            int height = UIHelper.dip2px(topFloor.getHeight());
            // A configured height of 0dp falls back to 60dp.
            if (height == 0) {
                height = UIHelper.dip2px(60);
            }
            SimpleDraweeView simpleDraweeView = utils.generateImageView(topFloor, UIHelper.getDisplayWidth(), height);
            mRlRoot.addFloorTopView(simpleDraweeView, topFloor.getAppearFloorNum());
        }
    }

    /**
     * Renders the floor list. It sets the page background, passes the title tag and shop id to the
     * presenter and ends the refresh indicators, then rebuilds the adapter's tree one frame later.
     * Each tree entry records the floor index in first, and nested indexes in second and third.
     * Category floors also install listeners that start product loads or scroll jumps.
     */
    @Override
    public void onSecondPageData(final ActivityBeanData.ActivityBean data) {
        // Returns early if the fragment is no longer attached to a context, because the views
        // below need one.
        if (getContext() == null) {
            return;
        }
        try {
            // A missing or unparsable color falls back to a light grey.
            layout.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
        } catch (Exception e) {
            layout.setBackgroundColor(0xfff3f3f3);
        }
        final List<ActivityBeanData.ActivityItemBean> floorList = data.getFloorList();
        mPresenter.setTitleTag(data.getTitleTag());
        mPresenter.setShopId(data.getShopId());
        loadComplete();
        // Deferred by 16ms, about one frame. An empty floor list returns here, leaving the
        // previous content and the list's visibility untouched.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ListUtils.isEmpty(floorList)) {
                    return;
                }
                mPullRecyclerView.setVisibility(View.VISIBLE);
                // Clears the old headers and data, then sets the adapter again, so a refresh
                // rebuilds everything from the new floor list.
                mHeaderAndWrapper.clearAllHead();
                mAdapter.clearAllData();
                mRecyclerView.setAdapter(mHeaderAndWrapper);
                int size = floorList.size();
                mAdapter.addFloorData(floorList);
                for (int i = 0; i < size; i++) {
                    final ActivityBeanData.ActivityItemBean item = floorList.get(i);
                    // A product floor becomes one tree entry per ware, with type 1 and dataType 2
                    // (top level). For example, floors [banner, vertical_product with 3 wares]
                    // give the entries banner, (1,0), (1,1) and (1,2) as (first,second).
                    if ("vertical_product".equals(item.getTemplate())) {
                        if (!ListUtils.isEmpty(item.getWaresList())) {
                            int wares_size = item.getWaresList().size();
                            for (int waresIndex = 0; waresIndex < wares_size;
                                 waresIndex++) {
                                TreeBean treeBean = new TreeBean();
                                treeBean.type = 1;
                                treeBean.first = i;
                                treeBean.second = waresIndex;
                                treeBean.dataType = 2;
                                mAdapter.addOneTreeData(treeBean);
                            }
                        }
                    } else {
                        // These fields are set on the item before its view is built, so the
                        // component can read them.
                        item.hasArea = mHasArea;
                        item.titleTag = data.getTitleTag();
                        item.shopId = data.getShopId();
                        final View componentView = utils.getComponentView(item);
                        // Floors that produce no view get no tree entry and no listener.
                        if (componentView == null) {
                            continue;
                        }

                        // Each component view is registered as its own view type, and its tree
                        // entry stores that type together with the floor index.
                        int type = mAdapter.addActivityView(componentView);
                        TreeBean treeBean = new TreeBean();
                        treeBean.type = type;
                        treeBean.first = i;
                        mAdapter.addOneTreeData(treeBean);

                        switch (item.getTemplate()) {
                            case "horizontal_title":
                            final CategoryRelativeLayoutView mCategory_view = (CategoryRelativeLayoutView) componentView;
                            mCategory_view
                                    .setCategoryActionListener(new CategoryRelativeLayoutView.CategoryActionListener() {
                                        @Override
                                        public void onCategoryChange(String outBelongType,
                                                                     ActivityBeanData.SecondTabBean
                                                                              categoryChild, boolean
                                                                              isNeedSelectPosition) {
                                            // A second-level tab change reuses the presenter's
                                            // stored belong type when the tab supplies none, and
                                            // re-enables paging before the first-page request.
                                            startLoadingProduct(mCategory_view, isNeedSelectPosition);
                                            String categoryId = categoryChild.getSecondTabId();
                                            String catLevel = categoryChild.getCategoryLevel();
                                            if (TextUtils.isEmpty(outBelongType)){
                                                outBelongType = mPresenter.mBelongType;
                                            }
                                            mPullRecyclerView.setHasMoreData(true, "");
                                            mPresenter.getFirstData(categoryId, mPresenter.mIsCategory, outBelongType, catLevel);
                                        }

                                        @Override
                                        public void onFirstCategoryChange(ActivityBeanData.TabBean
                                                                                  bean, boolean
                                                                                  isNeedSelectPosition) {
                                            // A first-level tab change takes the group id,
                                            // category flag, belong type and level from the tab
                                            // itself.
                                            startLoadingProduct(mCategory_view, isNeedSelectPosition);
                                            String categoryId = bean.getGroupId();
                                            String isCategory = bean.getIsCategory();
                                            String belongType = bean.getBelongType();
                                            String catLevel = bean.getCategoryLevel();
                                            mPullRecyclerView.setHasMoreData(true, "");
                                            mPresenter.getFirstData(categoryId, isCategory, belongType, catLevel);
                                        }
                                    });

                            ActivityBeanData.WareConfig waresListConfig = item.getWaresListConfig();
                                if(waresListConfig != null){
                                    String columneType = waresListConfig.getDirection();
                                    try {
                                        // Colors that fail to parse are ignored, and the adapter
                                        // keeps its previous title and price colors.
                                        mAdapter.setTitleAndPriceColor(Color.parseColor(waresListConfig.getTitleTextColor()),
                                                Color.parseColor(waresListConfig.getMainPriceColor()));
                                    }catch (Exception e){

                                    }
                                    // Direction "0" switches to the two-column grid with dividers;
                                    // any other value uses the linear list. The decoration is
                                    // removed before it is added so repeated renders never stack
                                    // it twice. The adapter is set again after each manager
                                    // change.
                                    if ("0".equals(columneType)) {
                                        mRecyclerView.setLayoutManager(gridLayoutManager);
                                        mRecyclerView.removeItemDecoration(mDividerGrid);
                                        mRecyclerView.addItemDecoration(mDividerGrid);
                                        mAdapter.isGrid(true);
                                        mRecyclerView.setAdapter(mHeaderAndWrapper);
                                    } else {
                                        mRecyclerView.setLayoutManager(linearLayoutManager);
                                        mRecyclerView.removeItemDecoration(mDividerGrid);
                                        mAdapter.isGrid(false);
                                        mRecyclerView.setAdapter(mHeaderAndWrapper);
                                    }
                                }
                                break;


                            case "global_scroll_title":
                                final CategoryGlobalScrollView category_view =
                                        (CategoryGlobalScrollView) componentView;
                                category_view
                                        .setCategoryActionListener(new CategoryGlobalScrollView.CategoryActionListener() {
                                            @Override
                                            public void onCategoryChange(ActivityBeanData.TabBean
                                                                                 bean,
                                                                         int position) {
                                                // Tab floor numbers are 1-based. For example,
                                                // floorNum 3 scrolls to position 2 with a 44dp
                                                // offset so the row lands below the title bar.
                                                // Values of 0 or less are ignored.
                                                int floorNum = bean.getFloorNum();
                                                if (floorNum > 0) {
                                                    moveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(),
                                                            floorNum - 1);
                                                }
                                            }
                                        });
                                final List<ActivityBeanData.ActivityItemBean> tabFloorList =
                                        item.getTabFloorList();
                                if (!ListUtils.isEmpty(tabFloorList)) {
                                    int listSize = tabFloorList.size();
                                    for (int j = 0; j < listSize; j++) {
                                        ActivityBeanData.ActivityItemBean innerItem = tabFloorList.get(j);
                                        // Nested floors are expanded into tree entries of their
                                        // own. Product floors get type 1 and dataType 1, with the
                                        // outer floor in first, the tab floor in second and the
                                        // ware in third. Other nested floors get the view type
                                        // returned by the adapter.
                                        if("vertical_product".equals(innerItem.getTemplate())){
                                            if (!ListUtils.isEmpty(innerItem.getWaresList())) {
                                                int wares_size = innerItem
                                                        .getWaresList().size();
                                                for (int waresIndex = 0; waresIndex < wares_size;
                                                     waresIndex++) {
                                                    TreeBean innerTreeBean = new TreeBean();
                                                    innerTreeBean.type = 1;
                                                    innerTreeBean.first = i;
                                                    innerTreeBean.second = j;
                                                    innerTreeBean.third = waresIndex;
                                                    innerTreeBean.dataType = 1;
                                                    mAdapter.addOneTreeData(innerTreeBean);
                                                }
                                            }
                                        } else {
                                            View view =
                                                    utils.getComponentView(innerItem);
                                            int innerType = mAdapter.addActivityView(view);
                                            TreeBean innerTreeBean = new TreeBean();
                                            innerTreeBean.type = innerType;
                                            innerTreeBean.first = i;
                                            innerTreeBean.second = j;
                                            mAdapter.addOneTreeData(innerTreeBean);
                                        }
                                    }
                                }
                                break;

                            case "stick_product_list":
                                final CategoryActivityListView list_view = (CategoryActivityListView)
                                        componentView;
                                // The tree size minus one is the index of this list floor's own
                                // entry, which was added just above. Tab content is inserted after
                                // that entry.
                                final int needAdd = mAdapter.getTreeDataSize() - 1;
                                final int finalI = i;
                                list_view.setCategoryActionListener(new CategoryActivityListView
                                        .CategoryActionListener() {
                                    @Override
                                    public void onCategoryChange(ActivityBeanData.TabBean
                                                                         bean,
                                                                 int position) {
                                        List<ActivityBeanData.ActivityItemBean> changedFloorList =
                                                bean.getTabFloorList();
                                        // On a tab change, the tab's floors replace the current
                                        // ones after that entry and the list scrolls back to it.
                                        mAdapter.setChangeData(finalI, needAdd, changedFloorList, mHeaderAndWrapper,
                                                position);
                                        mRecyclerView.scrollToPosition(needAdd);
                                    }

                                });

                                // Fills in tab 0's floors when the page is first built.
                                mAdapter.setChangeData(i, needAdd, list_view
                                        .getTabFloorData(0), mHeaderAndWrapper, 0);
                                break;
                        }
                    }
                }
                // A single full notify after the tree has been rebuilt.
                mHeaderAndWrapper.notifyDataSetChanged();
                final CategoryRelativeLayoutView mCategory_view = (CategoryRelativeLayoutView)
                          mAdapter.findHeadViewByType(CategoryRelativeLayoutView.class);
                if (mCategory_view != null) {
                    // When a horizontal category view exists, a click on it is simulated 10ms
                    // later, after the notify pass. Without one, all footers are cleared because
                    // there is no product list to load.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCategory_view.performClick();
                        }
                    },10);

                } else {
                    mHeaderAndWrapper.clearAllFooter();
                }
            }
        },16);
    }

    /**
     * Adds up, for the first size items, the ware count minus one of each product floor, which is
     * the number of extra rows that floor adds beyond a single entry. For example, product floors
     * with 3 and 1 wares give 2 + 0 = 2. A null or empty list returns 0, and size must not exceed
     * the list length.
     */
    private int getExpandSize(List<ActivityBeanData.ActivityItemBean> tabFloorList, int size) {
        if (ListUtils.isEmpty(tabFloorList)) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < size; i++) {
            ActivityBeanData.ActivityItemBean item = tabFloorList.get(i);
            if ("vertical_product".equals(item.getTemplate())) {
                if (!ListUtils.isEmpty(item.getWaresList())) {
                    result += item.getWaresList().size() - 1;
                }
            }
        }
        return result;
    }

    /**
     * Prepares the list for a fresh product query. It can scroll to the category row, clears the
     * bottom products, adds the loading footer sized to fill the space left below the category
     * view, starts its spinner and turns off scroll loading until the first page arrives.
     */
    private void startLoadingProduct(CategoryRelativeLayoutView category_view, boolean
            needToScroll) {
        int activityViewPostion = mAdapter.getActivityViewPosition(category_view);
        if (needToScroll) {
            mRecyclerView.scrollToPosition(activityViewPostion);
        }
        mAdapter.clearBottomProduct();
        if (mHeaderAndWrapper.getFooterViewPosition(mLoadingAndFailView) == -1) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            // Measures the category view at display width with an unconstrained height to get its
            // natural height, even when it is off screen.
            category_view.measure(View.MeasureSpec.makeMeasureSpec(UIHelper.getDisplayWidth(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int footHeight = 0;
            if (mHeaderAndWrapper.getFooterView(0) != null) {
                footHeight = mHeaderAndWrapper.getFooterView(0).getMeasuredHeight();
            }
            // For example, a 1600px list minus a 120px category view minus a 0px first footer
            // gives a 1480px loading footer.
            layoutParams.height = mRecyclerView.getMeasuredHeight() - category_view.getMeasuredHeight() -
                    footHeight;
            mLoadingAndFailView.setLayoutParams(layoutParams);
            mHeaderAndWrapper.addFootView(mLoadingAndFailView);
        }
        mLoadingAndFailView.startLoading();
        mPullRecyclerView.setScrollLoadEnabled(false);
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    /**
     * Ends both the pull-up and the pull-down indicators, whichever one is active.
     */
    public void loadComplete() {
        mPullRecyclerView.onPullUpRefreshComplete();
        mPullRecyclerView.onPullDownRefreshComplete();
    }

    /**
     * Drops the presenter's cache and refetches the floors. The loading flag is turned off only
     * for the duration of this call and restored right after, so only work started inside the call
     * sees it off.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        mPresenter.clearCache();
        mPresenter.getFloorListData(mActivityId);
        mPresenter.setmIsShowLoad(true);
    }

    /**
     * Loads more only when the first page has produced products. Otherwise the pull ends without a
     * request.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (mAdapter.getBottomProduct().size() > 0) {
            mPresenter.getMoreDatas();
        }
    }

    /**
     * Stops the refresh indicators before the base class handles the error.
     */
    @Override
    public void onNetworkError() {
        loadComplete();
        super.onNetworkError();
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFloorListData(mActivityId);
    }

    /**
     * A non-null listener takes over title display. See onSetTitleInfo for how it is chosen.
     */
    public void setSecondPageHomeFragmentListener(ISecondPageTitle listener) {
        this.mListener = listener;
    }

    /**
     * Replays the cached head info to the listener. Nothing happens until both the listener and
     * the info are present.
     */
    @Override
    public void refreshData() {
        if (isAdded() && mListener != null && mTitleInfo != null) {
            mListener.onTitleInfo(mTitleInfo);
        }
    }

    public static SecondPageHomeV2Fragment newInstance(String activityId) {
        SecondPageHomeV2Fragment fragment = new SecondPageHomeV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTIVITY_ID, activityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SecondPageHomeV2Fragment newInstance(String activityId, boolean hideBack) {
        SecondPageHomeV2Fragment fragment = new SecondPageHomeV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTIVITY_ID, activityId);
        bundle.putBoolean(EXTRA_HIDE_BACK, hideBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Scrolls so that row n sits 44dp below the top, clear of the title bar.
     */
    public static void moveToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, UIHelper.dip2px(44));
    }

    /**
     * Applies head info to this fragment's own title bar. It sets the background color (light grey
     * on a parse failure), swaps the text title for an image when a URL is present, sets up the
     * right buttons from the nav types, stores the share info and records an enter event. A null
     * argument does nothing.
     */
    public void onTitleInfo(ActivityBeanData.HeadInfo titleInfo) {
        if (titleInfo != null) {
            if (!StringUtils.isEmpty(titleInfo.getBackgroundColor())){
                try {
                    mViewTitle.setBackgroundColor(Color.parseColor(titleInfo.getBackgroundColor()));
                } catch (Exception e) {
                    mViewTitle.setBackgroundColor(0xfffafafa);
                }
            }
            if (!StringUtils.isEmpty(titleInfo.getTitleImgUrl())){
                mTitleImage.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
                FrescoUtils.showThumb(titleInfo.getTitleImgUrl(), mTitleImage);
            }

            // A null nav list keeps the previous btnList and button states. An empty list hides
            // both buttons.
            if (titleInfo.getNaTypes() != null) {
                btnList = titleInfo.getNaTypes();
                if (btnList.size() > 0) {
                    setRightBtnIcon(mRightImgBtn, btnList.get(0));
                    mRightImgBtn.setVisibility(View.VISIBLE);
                } else {
                    mRightImgBtn.setVisibility(View.GONE);
                }
                // Exactly two entries give the more button the second entry's icon. Three or more
                // show a generic more icon that opens the popup.
                if (btnList.size() >= 2) {
                    mRightImgBtnMore.setVisibility(View.VISIBLE);
                    if (btnList.size() == 2) {
                        setRightBtnIcon(mRightImgBtnMore, btnList.get(1));
                    } else {
                        mRightImgBtnMore.setImageResource(R.drawable.more_gray);
                    }
                } else {
                    mRightImgBtnMore.setVisibility(View.GONE);
                }
            }
            if (!StringUtils.isEmpty(titleInfo.getTitleName())) {
                mTvTitle.setText(titleInfo.getTitleName());
            }

            mShareInfo = titleInfo.getShareInfo();
            if (!StringUtils.isEmpty(titleInfo.getBackgroundColor())) {
                try {
                    mViewTitle.setBackgroundColor(Color.parseColor(titleInfo.getBackgroundColor()));
                } catch (Exception e) {
                }
            }
            if (!StringUtils.isEmpty(titleInfo.getTitleImgUrl())) {
                mTitleImage.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
                FrescoUtils.showThumb(titleInfo.getTitleImgUrl(), mTitleImage);
            }

            if (!StringUtils.isEmpty(titleInfo.getBackgroundColor())) {
                try {
                    mViewTitle.setBackgroundColor(Color.parseColor(titleInfo.getBackgroundColor()));
                } catch (Exception e) {
                }
            }
            if (!StringUtils.isEmpty(titleInfo.getTitleImgUrl())) {
                mTitleImage.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
                FrescoUtils.showThumb(titleInfo.getTitleImgUrl(), mTitleImage);
            }
            String title = TextUtils.isEmpty(titleInfo.getTitleName()) ? "" :
                    titleInfo.getTitleName();
            // The event label is "A:" followed by the title, or just "A:" when there is no title
            // name.
            EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("8",
                    title, "A:" + title));
        }
    }

    /**
     * Maps a nav type name to its icon. Unknown names leave the image unchanged.
     */
    private void setRightBtnIcon(ImageView image, String title) {
        switch (title) {
            case "backToHome":
                image.setImageResource(R.drawable.home_gray);
                break;

            case "IM":
                image.setImageResource(R.drawable.message_gray);
                break;

            case "refresh":
                image.setImageResource(R.drawable.refresh_black);
                break;

            case "share":
                image.setImageResource(R.drawable.share_gray);
                break;

            case "search":
                image.setImageResource(R.drawable.search_gray);
                break;

            case "shopCar":
                image.setImageResource(R.drawable.shoppingcar_gray);
                break;
        }
    }


    /**
     * Opens the share dialog with the given info and shows a toast for completion, error or
     * cancel. shareInfo must not be null, because its getters are called directly.
     */
    public void share(ProductDetailBean.ShareInfo shareInfo) {
        PdcShareDialog shareDialog = new PdcShareDialog(getContext());
        shareDialog.hideShareType();
        shareDialog.share(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareLogo(),
                "", shareInfo.getShareUrl(), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        ToastUtils.show(getContext(), "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        ToastUtils.show(getContext(), "分享失败,请稍后重试");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        ToastUtils.show(getContext(), "取消分享");
                    }
                });
    }

    /**
     * Wraps the current share info together with an empty activity info object for
     * DetailShareDialog.
     */
    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(mShareInfo);
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();
        shareInfoBean.setActivityInfo(activityInfoBean);
        return shareInfoBean;
    }

    /**
     * Runs one nav action. Any open popup is dismissed first so it does not stay over the new
     * screen.
     */
    private void performMenuClick(String title) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        switch (title) {
            case "backToHome":
                MainActivity.startMe(getContext(), 0);
                break;

            case "share":
                // Sharing requires a logged-in user. Otherwise the login screen opens and nothing
                // else happens.
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(getActivity());
                    return;
                }

                if (mShareInfo != null) {
                    // The dialog is built once, then reused, and given fresh share data on each
                    // tap. Without share info the tap does nothing.
                    if (mShareDialog == null) {
                        mShareDialog = new DetailShareDialog(getActivity());
                    }
                    mShareDialog.hideByType("分享图片", "生成二维码");
                    mShareDialog.setShareInfoBean(getShareInfoBean());
                }
                break;
            case "search":
                GlobalSearchActivity.startMe(getContext());
                break;
            case "shopCar":
                // The cart opens only for a logged-in user. Otherwise the login screen opens in
                // its cart mode.
                if (UserOperation.getInstance().isUserLogin()) {
                    ShopCartActivity.startMe(getContext());
                } else {
                    LoginActivity.startMeForSingleCar(getContext());
                }
                break;
            case "IM":
                SobotUtils.startRobot(getContext(), true);
                break;
            case "refresh":
                mPresenter.getFloorListData(mActivityId);
                break;
        }

    }

    /**
     * Builds the overflow popup on first use and reuses it afterwards. Its list is the sub-list of
     * btnList from index 1, taken when the popup is created.
     */
    private void showPopWindow() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout
                            .layout_h5_menu,
                    null);
            ListView listH5Menu = (ListView) contentView.findViewById(R.id.list_h5_menu);
            listH5Menu.setAdapter(new MenuAdapter(getContext(), btnList.subList(1, btnList.size()),
                    R.layout.item_h5_menu));
            listH5Menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup list starts at entry 1, so row position p maps to btnList entry p
                    // + 1. For example, row 0 runs entry 1.
                    performMenuClick(btnList.get(position + 1));
                }
            });
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // A non-null background lets the popup handle touches outside it. The color has zero
            // alpha, so nothing is drawn.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        }
        // Anchored to the top-right corner, 6dp from the right edge and 59dp from the top.
        popupWindow.showAtLocation(mRightImgBtnMore, Gravity.TOP | Gravity.RIGHT, UIHelper.dip2px
                (6), UIHelper.dip2px(59));
    }

    /**
     * Takes effect only if called before initView or bindData, the places that read it.
     */
    public void setHideBack(boolean mHideBack) {
        this.mHideBack = mHideBack;
    }

    /**
     * Marks every floor rendered later as having an area.
     */
    public void setHasArea() {
        mHasArea = true;
    }

    @Override
    public boolean isTransparentDarkBar() {
        return true;
    }
}
