/*
 * Shows one mall activity page as a pull-to-refresh RecyclerView. Its floors come either from data
 * passed in or from the presenter, keyed by the activity id argument. onSecondPageData turns each
 * floor into TreeBean rows, component views or tab headers in ActivityProductAdapter, then starts
 * the first product request by clicking the first tab view or bottom-product view in code. Product
 * pages come back through onProductList and onLoadProductFail, and LoadingAndFailView is added as
 * a footer while loading. During scrolling, tab headers move between their list item and the root
 * layout so they stay pinned under the title bar. The title bar buttons are built from the
 * header's naTypes list.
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
import com.eldatia.mobile_mall.module.second_page.adapter.ActivityProductAdapter;
import com.eldatia.mobile_mall.module.second_page.presenter.SecondPageHomeV2Presenter;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageHomeView;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageTitle;
import com.eldatia.mobile_mall.module.second_page.wdiget.BottomProductView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryActivityListView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryGlobalScrollView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryRelativeLayoutView;
import com.eldatia.mobile_mall.module.second_page.wdiget.IFlowView;
import com.eldatia.mobile_mall.module.second_page.wdiget.LoadingAndFailView;
import com.eldatia.mobile_mall.module.second_page.wdiget.ProductAreaView;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.second_page_entity.TreeBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityProductFragment extends BasicFragment implements ISecondPageHomeView, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    static final String EXTRA_ACTIVITY_ID = "activityId";
    static final String EXTRA_HIDE_BACK = "hide_back";
    private View layout;
    private ComponentUtils utils;
    private SecondPageSlideLayout mRlRoot;
    private ActivityProductAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private PullToRefreshRecyclerView mPullRecyclerView;
    private RecyclerView mRecyclerView;
    private View mViewTitle;
    private SimpleDraweeView mTitleImage;
    private ImageView mRightImgBtn;
    private ImageView mRightImgBtnMore;
    private TextView mBtnBack;
    private TextView mTvTitle;
    private TextView mTvChangeCity;
    private SimpleDraweeView mSlideView;
    private ImageView mIvScrollTop;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private HasHeadDividerGridItemDecoration mDividerGrid;
    // 切换城市的请求码
    private static final int REQUEST_AREA_CITY_CODE = 200;
    /**
     * Action keys taken from the header's naTypes. Entry 0 drives btn1, entry 1 drives btn_more,
     * and entries after 0 fill the popup menu; onTitleInfo replaces the whole list.
     */
    private List<String> btnList = new ArrayList<>();
    private SecondPageHomeV2Presenter mPresenter;
    /**
     * Floor data handed in through setmData. When it is set before bindData, the page is drawn
     * from it and no floor request is sent.
     */
    private ActivityBeanData.ActivityBean mActivityData;
    private ProductDetailBean.ShareInfo mShareInfo;
    private PopupWindow popupWindow;
    private DetailShareDialog mShareDialog;
    private ActivityBeanData.HeadInfo mTitleInfo;
    /**
     * Host that draws the title bar instead of this fragment; when it is null, onSetTitleInfo
     * draws into this fragment's own bar.
     */
    private ISecondPageTitle mListener;
    private String mActivityId;
    /**
     * Read only in initView, so setHideBack has to be called before the view is built to have any
     * effect.
     */
    private boolean mHideBack;
    /**
     * Copied into every default-template floor item as hasArea while onSecondPageData builds the
     * rows.
     */
    private boolean mHasArea;
    /**
     * Footer view that shows loading, failure or empty state for the product list; it is attached
     * only while needed and detached once a non-empty page arrives.
     */
    LoadingAndFailView mLoadingAndFailView;

    @Override
    public View initView() {
        // Builds the view tree and wires the list, but loads no data; bindData does that later.
        // The back button is hidden when either setHideBack or the hide_back argument asks for it.
        utils = new ComponentUtils(getContext());
        layout = View.inflate(getContext(), R.layout.fragment_second_page_home, null);
        mViewTitle = layout.findViewById(R.id.title_bar);
        mBtnBack = layout.findViewById(R.id.back);
        mBtnBack.setVisibility(mHideBack || (getArguments() != null && getArguments().getBoolean(EXTRA_HIDE_BACK)) ? View.INVISIBLE: View.VISIBLE);
        mTitleImage = layout.findViewById(R.id.img_title);
        mRightImgBtn = layout.findViewById(R.id.btn1);
        mRightImgBtnMore = layout.findViewById(R.id.btn_more);
        mTvTitle = layout.findViewById(R.id.title);
        mTvChangeCity = layout.findViewById(R.id.tv_change_city);
        mSlideView = layout.findViewById(R.id.iv_slide_view);
        mIvScrollTop = layout.findViewById(R.id.iv_scroll_top);
        mRlRoot = layout.findViewById(R.id.rl_root);
        mPullRecyclerView = layout.findViewById(R.id.recyclerView);
        // The list stays invisible until onSecondPageData has non-empty floors to show, so an
        // empty or failed first load never shows a blank list.
        mPullRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView = mPullRecyclerView.getRefreshableView();
        // Blocking descendant focus stops child views such as tab bars from taking focus and
        // making the RecyclerView jump to them.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Without an item animator, the full notifyDataSetChanged rebuilds and row insertions
        // appear at once, with no change animations.
        mRecyclerView.setItemAnimator(null);
        // Two spans; the cast to LinearLayoutManager in onScrolled works because GridLayoutManager
        // extends it.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // The divider decoration is built and given its drawable here but is not added to the
        // RecyclerView in this class.
        mDividerGrid = new HasHeadDividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Must run after mRecyclerView is assigned, because it sets the wrapped adapter on it.
        initHeaderAndFooter();
        return layout;
    }

    /**
     * Stores prepared floor data and its header. A null argument clears the floor data but keeps
     * any earlier header, and bindData then falls back to a network request.
     */
    public void setmData(ActivityBeanData.ActivityBean mData) {
        this.mActivityData = mData;
        if (mData != null){
            this.mTitleInfo = mData.getHeadInfo();
        }
    }

    /**
     * The adapter is wrapped in HeaderAndFooterWrapper so that LoadingAndFailView can be attached
     * as a footer below the floors.
     */
    private void initHeaderAndFooter() {
        mAdapter = new ActivityProductAdapter(getContext());
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mLoadingAndFailView = new LoadingAndFailView(getContext());
        // The first call hands the wrapper to the pull view; the second call right after keeps
        // load-more off until onProductList gets a non-empty page.
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setScrollLoadEnabled(false);
        mPullRecyclerView.setLoadingTxt("数据加载中...");
        mRecyclerView.setAdapter(mHeaderAndWrapper);

    }

    /**
     * Reads the activity id and passes the top bar (44 dp) and bottom (50 dp) heights to the slide
     * layout. It then either asks the presenter for floors or renders the stored data at once,
     * including the float area and the top float view.
     */
    @Override
    public void bindData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mActivityId = arguments.getString(EXTRA_ACTIVITY_ID);
        }
        mRlRoot.setTopBarHeight(UIHelper.dip2px(44));
        mRlRoot.setBottomHeight(UIHelper.dip2px(50));
        // With prepared data, the same three view callbacks a network response would trigger are
        // called here directly.
        if (mActivityData == null){
            mPresenter.getFloorListData(mActivityId);
        }else {
            onSecondPageData(mActivityData);
            onShowFloatArea(mActivityData.getFloatLayer());
            onCreateTopFloatView(mActivityData.getTopFloor());
        }
    }

    /**
     * Dispatches title bar and scroll-to-top clicks; btn1 and btn_more are routed by position in
     * btnList through performMenuClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.btn1:
                // An empty btnList makes btn1 do nothing.
                if (btnList.size() > 0) {
                    performMenuClick(btnList.get(0));
                }
                break;
            case R.id.btn_more:
                // Three or more keys open the popup holding keys 1 and after; exactly two run key
                // 1 directly.
                if (btnList.size() > 2) {
                    showPopWindow();
                } else {
                    performMenuClick(btnList.get(1));
                }
                break;
            case R.id.iv_scroll_top:
                // Jumps straight to row 0 and hides the button right away instead of waiting for
                // onScrolled to hide it.
                mRecyclerView.scrollToPosition(0);
                mIvScrollTop.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_change_city: // 切换城市
                AreaChoiceActivity.startForResult(this, REQUEST_AREA_CITY_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Registers clicks, refresh, the scroll listener that drives pinned headers, and the reload
     * action of the loading footer; it needs the views from initView and mLoadingAndFailView from
     * initHeaderAndFooter.
     */
    @Override
    public void setListener() {
        mBtnBack.setOnClickListener(this);
        mRightImgBtn.setOnClickListener(this);
        mRightImgBtnMore.setOnClickListener(this);
        mTvChangeCity.setOnClickListener(this);
        mIvScrollTop.setOnClickListener(this);
        mPullRecyclerView.setOnRefreshListener(this);
        // On every scroll this updates the scroll-to-top button, the pinned tab headers, the
        // highlighted tab of a global scroll title, and the slide layout's floor position.
        mPullRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco image loading pauses only while a fling settles and resumes when the list
                // is idle or dragged by the finger, so images are not decoded for rows that fly
                // past.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first visible adapter position counts header rows from the wrapper. It is
                // NO_POSITION (-1) when nothing is laid out, and flowView then does nothing.
                int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                // The button shows once row 9 or later is first visible; for example, position 8
                // keeps it hidden and 9 shows it.
                if (firstVisibleItemPosition > 8) {
                    mIvScrollTop.setVisibility(View.VISIBLE);
                } else {
                    mIvScrollTop.setVisibility(View.INVISIBLE);
                }
                //   判断是当前显示是否粘性的View
                judgeFlow(true, firstVisibleItemPosition);
                // For a global scroll title, a first row whose bottom is at or above 44 dp sits
                // behind the title bar, so the next row is treated as current. For example, bottom
                // 120 px with 44 dp = 132 px moves position 5 to 6.
                CategoryGlobalScrollView categoryGlobalScrollView = mAdapter.getCategoryGlobalScrollView();
                if (categoryGlobalScrollView != null) {
                    View childAt = mRecyclerView.getChildAt(0);
                    if (childAt != null && childAt.getBottom() <= UIHelper.dip2px(44)) {
                        firstVisibleItemPosition = firstVisibleItemPosition + 1;
                    }
                    categoryGlobalScrollView.scrollPosition(firstVisibleItemPosition);
                }
                // Gets the adjusted position, so the top float view added by onCreateTopFloatView
                // follows the same row the tab bar shows.
                mRlRoot.onScrollPosition(firstVisibleItemPosition);
            }
        });
        // Pinned headers are put back into their list items while a pull-down runs and may be
        // pinned again when it ends.
        mPullRecyclerView.setOnRefreshStartAndOver(new PullToRefreshBase.OnRefreshStartAndOver() {
            @Override
            public void onPullDownStart() {
                // canFlow false forces every flow view back into its list item, whatever the
                // position.
                judgeFlow(false, 0);
            }

            @Override
            public void onPullDownEnd() {
                // With position 0, only a flow view whose list position is 0 or less is pinned
                // again; the others wait for the next onScrolled.
                judgeFlow(true, 0);
            }
        });
        // 商品失败及加载中
        mLoadingAndFailView.setLoadingAndFailActionListener(new LoadingAndFailView.LoadingAndFailActionListener() {
            @Override
            public void onClickReload() {
                // An empty presenter API means the failed load was a category product list, so it
                // is retried with the category id, type, belong type and level the presenter last
                // stored; otherwise the first page of the bottom-product API is requested again.
                if (TextUtils.isEmpty(mPresenter.getApi())) {
                    mPresenter.getFirstData(mPresenter.mCategoryId, mPresenter.mIsCategory, mPresenter.mBelongType, mPresenter.mCategoryLevel);
                } else {
                    mPresenter.getFirstBottomProduct(mPresenter.getApi(), mPresenter.getRequestParams());
                }

            }
        });
    }

    /**
     * Applies flowView to each flow view known to the adapter, using one first-visible position
     * for all of them.
     */
    private void judgeFlow(boolean canFlow, int position) {
        for (IFlowView mCategory_view : mAdapter.getFlowViews()) {
            flowView(canFlow, position, mCategory_view);
        }
    }

    /**
     * Moves one tab header between its list item and the root layout. It is pinned under title_bar
     * once the first visible position reaches the header's own row, and given back when the list
     * scrolls above it or canFlow is false.
     */
    private void flowView(final boolean canFlow, final int position, final IFlowView mCategory_view) {
        if (mCategory_view != null) {
            // Reads the header's adapter position now, when the call is made, not when the delayed
            // action runs.
            final int category_position = mAdapter.getActivityViewPosition((View) mCategory_view);
            // The move runs 16 ms later through the RecyclerView's queue, so view tree changes are
            // not made inside the scroll callback that asked for them.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // findFirstVisibleItemPosition returns NO_POSITION when no item is laid out, and then
                    // nothing is moved.
                    if (position == RecyclerView.NO_POSITION){
                        return;
                    }
                    // isFlow guards both branches, so repeated scroll events add or remove the
                    // header view only once per change of state.
                    if (position >= category_position && canFlow) {
                        if (!mCategory_view.isFlow()){
                            mCategory_view.removeView(mCategory_view.getFlowView());
                            ((RelativeLayout.LayoutParams) mCategory_view.getFlowView().getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.title_bar);
                            // The header's layout params were set to sit below title_bar just
                            // before this, so in the root it shows directly under the title bar.
                            mRlRoot.addFlowView(mCategory_view.getFlowView());
                            mCategory_view.setFlow(true);
                        }
                    } else {
                        // Before the header goes back into its item, its BELOW rule is set to 0,
                        // which clears the title_bar anchor that only makes sense in the root.
                        if (mCategory_view.isFlow()){
                            mRlRoot.removeFlowView(mCategory_view.getFlowView());
                            ((RelativeLayout.LayoutParams) mCategory_view.getFlowView().getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
                            // Once back in its item, the header scrolls with the list again, and
                            // the isFlow flag is cleared so it can be pinned later.
                            mCategory_view.addView(mCategory_view.getFlowView());
                            mCategory_view.setFlow(false);
                        }
                    }
                }
            }, 16);
        }
    }

    /**
     * Creates the presenter once and reuses it. The other methods use mPresenter directly, and it
     * is assigned nowhere else, so they rely on this method having run first.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SecondPageHomeV2Presenter(getContext(), this);
        }
        return mPresenter;
    }

    /**
     * Takes one page of bottom products. Page 1 replaces the list, any later page is appended, and
     * a page of any size other than 20 marks the end.
     */
    @Override
    public void onProductList(List<ProductBean> list, int currentPage) {
        loadComplete();
        // A non-empty page removes the loading footer and turns load-more on.
        if (!ListUtils.isEmpty(list)) {
            // Page 1 clears products left from an earlier tab or request, so the list shows only
            // the new ones.
            if (currentPage == 1) {
                mAdapter.clearBottomProduct();
            }
            // Example: 13 items on page 2 are appended and the footer then says no more items.
            // Exactly 20 items keep load-more available.
            if (list.size() != 20) {
                mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mAdapter.addBottomProduct(list);
            mHeaderAndWrapper.notifyDataSetChanged();
            mHeaderAndWrapper.removeFooterView(mLoadingAndFailView);
            mPullRecyclerView.setScrollLoadEnabled(true);
        } else {
            // An empty page with nothing shown turns the footer into its empty state, but only for
            // page 1. An empty later page after products are shown just ends load-more.
            if (mAdapter.getBottomProduct().size() == 0) {
                if (currentPage == 1) {
                    mLoadingAndFailView.loadEmpty();
                }
            } else {
                mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        }
    }

    /**
     * Failures of page 2 and later are ignored here; the pull view's own completion comes from
     * loadComplete elsewhere.
     */
    @Override
    public void onLoadProductFail(int currentPage) {
        if (currentPage <= 1) {
            // -1 means the footer is not attached, so it is added full size first, and it is never
            // added twice.
            if (mHeaderAndWrapper.getFooterViewPosition(mLoadingAndFailView) == -1) {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                mLoadingAndFailView.setLayoutParams(layoutParams);
                mHeaderAndWrapper.addFootView(mLoadingAndFailView);
            }
            mLoadingAndFailView.loadingFail();
        }
    }

    /**
     * When a host listener exists and this fragment is visible, the header is stored and the host
     * draws it. With no host and the fragment attached, this fragment's own bar is drawn. A hidden
     * fragment that has a host ignores the update and keeps the earlier mTitleInfo.
     */
    @Override
    public void onSetTitleInfo(ActivityBeanData.HeadInfo mTitleInfo) {
        if (mListener != null && !isHidden()) {
            this.mTitleInfo = mTitleInfo;
            mListener.onTitleInfo(mTitleInfo);
        } else if (mListener == null && isAdded()) {
            onTitleInfo(mTitleInfo);
        }
    }

    /**
     * A float area with a picture shows a clickable floating image whose jump and drag behavior
     * come from the data. A null area hides it. A non-null area with an empty picture URL leaves
     * the view as it was.
     */
    @Override
    public void onShowFloatArea(final ActivityBeanData.FloatArea floatArea) {
        if (floatArea != null) {
            if (!TextUtils.isEmpty(floatArea.getPictureUrl())) {
                mSlideView.setVisibility(View.VISIBLE);
                mSlideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SecondPageListener(getContext(), "", floatArea.getJumpType(), floatArea.getParams()).onClick(null);
                    }
                });
                FrescoUtils.showThumb(floatArea.getPictureUrl(), mSlideView);
                // Dragging is allowed only when isDragEnable is exactly "1"; any other value,
                // including null, turns it off.
                mRlRoot.setCanMove("1".equals(floatArea.getIsDragEnable()));
                mRlRoot.setPosition(floatArea.getPosition());
            }
        } else {
            // INVISIBLE rather than GONE keeps the view's place in the layout.
            mSlideView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a full display width image for the top float view and hands it to the root layout,
     * along with the floor number at which it should appear.
     */
    @Override
    public void onCreateTopFloatView(ActivityBeanData.TopFloor topFloor) {
        if (topFloor != null) {
            int height = UIHelper.dip2px(topFloor.getHeight());
            // A height of 0 dp in the data becomes 60 dp; for example, a height of 80 gives
            // dip2px(80) pixels.
            if (height == 0) {
                height = UIHelper.dip2px(60);
            }
            SimpleDraweeView simpleDraweeView = utils.generateImageView(topFloor, UIHelper.getDisplayWidth(), height);
            mRlRoot.addFloorTopView(simpleDraweeView, topFloor.getAppearFloorNum());
        }
    }

    /**
     * Rebuilds the whole list from the floor data. It clears earlier rows, then for each floor
     * adds tree rows, a component view or tab headers by template, and finally starts the first
     * product load.
     */
    @Override
    public void onSecondPageData(final ActivityBeanData.ActivityBean body) {
        // Returns early when the fragment is no longer attached, because the views and the Fresco
        // helpers below need a context.
        if (getContext() == null) return;
        // A missing or unparsable background color throws, and the fixed light gray fallback is
        // used instead.
        try{
            layout.setBackgroundColor(Color.parseColor(body.getBackgroundColor()));
        }catch (Exception e){
            layout.setBackgroundColor(0xfff3f3f3);
        }
        // floorList is read before the posted action, so the action works on this call's data even
        // if another load arrives later.
        final List<ActivityBeanData.ActivityItemBean> floorList = body.getFloorList();
        // The presenter gets the title tag and shop id before any product request is started from
        // the floors below.
        mPresenter.setTitleTag(body.getTitleTag());
        mPresenter.setShopId(body.getShopId());
        loadComplete();
        // The rebuild is posted 16 ms later, after loadComplete has ended any pull-down. An empty
        // or null floor list leaves the old rows and the list's visibility unchanged.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ListUtils.isEmpty(floorList)) {
                    mPullRecyclerView.setVisibility(View.VISIBLE);
                    // Old headers and adapter data are both cleared before the new floors are
                    // added, so a refresh never mixes data from two responses.
                    mHeaderAndWrapper.clearAllHead();
                    mAdapter.clearAllData();
                    // Setting the adapter again makes the RecyclerView drop its recycled view
                    // holders, which may belong to the earlier layout.
                    mRecyclerView.setAdapter(mHeaderAndWrapper);
                    int size = floorList.size();
                    //  整个楼层数据
                    mAdapter.addFloorData(floorList);
                    // Here j is the floor index stored in TreeBean.first; the adapter uses it to
                    // find the floor data for each row.
                    for (int j = 0; j < size; j++) {
                        //  每个楼层的View
                        ActivityBeanData.ActivityItemBean activityItemBean = floorList.get(j);
                        // Can return null for some templates; only the default branch checks for
                        // null, and the bottom_product and product_area branches cast it directly.
                        final View view = utils.getComponentView(activityItemBean);
                        //  由template区分View类型（各个样式对应自己的View）
                        String template = activityItemBean.getTemplate();
                        int activityViewType;
                        // bottom_product and product_area get special wiring, vertical_product
                        // adds one row per ware, and every other template becomes a view row in
                        // the default branch.
                        switch (template) {
                            case "bottom_product":
                                //  底部商品
                                final com.eldatia.mobile_mall.module.second_page.wdiget.BottomProductView view1 = (BottomProductView) view;
                                // Registered as a destroy view and as the single bottom-product
                                // view; if a later floor is also bottom_product, it replaces this
                                // one as the view used at the end.
                                mAdapter.addDestroyView(view1);
                                mAdapter.setBottomProductView(view1);
                                // When the view asks for products, the adapter's row style is
                                // switched and load-more is turned off until onProductList turns
                                // it on again.
                                view1.setActionListener(new BottomProductView.ActionListener() {
                                    @Override
                                    public void onRequestProduct(String api, String requestParams,String type) {
                                        mAdapter.setBottomProductType(type);
                                        // A lexicographic string comparison: "5" through "9" give
                                        // grid rows, while "1" through "4", and also "10", give
                                        // list rows, because "4" sorts after "10".
                                        if ("4".compareTo(type) < 0){
                                            mAdapter.isGrid(true);
                                        }else {
                                            mAdapter.isGrid(false);
                                        }
                                        // Load-more stays off while the first page is in flight,
                                        // so a pull-up cannot ask for page 2 before page 1 has
                                        // arrived.
                                        mPullRecyclerView.setScrollLoadEnabled(false);
                                        mPresenter.getFirstBottomProduct(api, requestParams);
                                    }
                                });
                                break;
                            //  第一个标签商品列表
                            case "vertical_product":
                                // Each ware becomes its own row (type 1, dataType 2) with first =
                                // floor and second = ware index, so a floor with 3 wares takes 3
                                // rows.
                                if (!ListUtils.isEmpty(activityItemBean.getWaresList())){
                                    int size1 = activityItemBean.getWaresList().size();
                                    for (int k = 0; k < size1; k++) {
                                        // A fresh TreeBean is built per ware, because the adapter
                                        // keeps each one as a row.
                                        TreeBean treeBean = new TreeBean();
                                        //  这是楼层类型
                                        treeBean.type = 1;
                                        //  属于哪个楼层
                                        treeBean.first = j;
                                        //  属于第几个item
                                        treeBean.second = k;
                                        //  楼层商品
                                        treeBean.dataType = 2;
                                        mAdapter.addOneTreeData(treeBean);
                                    }
                                }
                                break;
                            //  产地商品
                            case "product_area":
                                // Product area floors add no rows now; rows are inserted later,
                                // when the view's own data load calls back.
                                final ProductAreaView productAreaView = (ProductAreaView) view;
                                mAdapter.addDestroyView(productAreaView);
                                final int finalJ1 = j;
                                // The callback can arrive after later floors have added their
                                // rows, so rows are inserted at the floor's index rather than
                                // appended.
                                productAreaView.startLoadData(new ProductAreaView.ProductResultListener() {
                                    @Override
                                    public void onProductList(int listSize, String direction, String reduceStyle) {
                                        //  获取该楼层第一个产地商品item的位置
                                        int treeDataIndex = mAdapter.getTreeDataIndex(finalJ1);
                                        // Adds listSize rows for this floor, with second running
                                        // from 0 to listSize - 1.
                                        for (int i = 0; i < listSize; i++) {
                                            TreeBean treeBean = new TreeBean();
                                            // reduceStyle "1" to "8" maps to row types 4 to 11
                                            // (style + 3). Any other value leaves the TreeBean's
                                            // default type.
                                            switch (reduceStyle) {
                                                case "1":
                                                    treeBean.type = 4;
                                                    break;
                                                case "2":
                                                    treeBean.type = 5;
                                                    break;
                                                case "3":
                                                    treeBean.type = 6;
                                                    break;
                                                case "4":
                                                    treeBean.type = 7;
                                                    break;
                                                case "5":
                                                    treeBean.type = 8;
                                                    break;
                                                case "6":
                                                    treeBean.type = 9;
                                                    break;
                                                case "7":
                                                    treeBean.type = 10;
                                                    break;
                                                case "8":
                                                    treeBean.type = 11;
                                                    break;
                                            }
                                            // first is the product area floor index captured as
                                            // finalJ1, because j has moved on by the time this
                                            // callback runs.
                                            treeBean.first = finalJ1;
                                            //  产地商品第几个位置
                                            treeBean.second = i;
                                            //  这是产地商品
                                            treeBean.dataType = 3;
                                            //  index为-1则直接追加
                                            if (treeDataIndex < 0) {
                                                // With index i, for example, an index of 7 and 3
                                                // items puts the rows at 7, 8 and 9, ahead of
                                                // whatever followed.
                                                mAdapter.addOneTreeData(treeBean);
                                            } else {
                                                //  否则从第一个产地商品的位置开始插入
                                                mAdapter.addOneTreeData(treeDataIndex + i, treeBean);
                                            }
                                        }
                                        // Refreshes only when rows were added, so an empty result
                                        // leaves the list untouched.
                                        if (listSize > 0)
                                            mHeaderAndWrapper.notifyDataSetChanged();
                                    }
                                });
                                break;
                            default:
                                // Default templates get hasArea, the title tag and the shop id on
                                // their item data before any view work, even when the view is
                                // null.
                                activityItemBean.hasArea = mHasArea;
                                activityItemBean.titleTag = body.getTitleTag();
                                activityItemBean.shopId = body.getShopId();
                                if (view != null) {
                                    // addActivityView returns the view type used as TreeBean.type
                                    // for the single row that holds this floor's view.
                                    activityViewType = mAdapter.addActivityView(view);
                                    TreeBean treeBean2 = new TreeBean();
                                    treeBean2.type = activityViewType;
                                    //  属于哪个楼层
                                    treeBean2.first = j;
                                    mAdapter.addOneTreeData(treeBean2);
                                    // Three templates need extra wiring after their row is added;
                                    // others end with the single view row.
                                    switch (activityItemBean.getTemplate()) {
                                        case "stick_product_list":
                                            //  该楼层之前的竖向商品楼层展开后多出的item数，用于定位该楼层之后的数据
                                            final CategoryActivityListView categoryActivityListView = (CategoryActivityListView) view;
                                            // Rows before this floor are more than j when earlier
                                            // vertical_product floors expanded, so finalJ +
                                            // expandSize is taken as this floor's row index.
                                            final int expandSize = getExpandSize(floorList, j);
                                            final int finalJ = j;
                                            // Changing tabs replaces the rows of this tab floor
                                            // with the chosen tab's floors and scrolls the list to
                                            // the tab row.
                                            categoryActivityListView.setCategoryActionListener(new CategoryActivityListView.CategoryActionListener() {
                                                @Override
                                                public void onCategoryChange(ActivityBeanData.TabBean bean, int position) {
                                                    //  对应的选项卡子item
                                                    List<ActivityBeanData.ActivityItemBean> tabFloorList = bean.getTabFloorList();
                                                    // finalJ is the floor index, and finalJ + expandSize
                                                    // is the row position, from which the adapter
                                                    // replaces content.
                                                    mAdapter.setChangeData(finalJ, finalJ + expandSize, tabFloorList, mHeaderAndWrapper, position);
                                                    mRecyclerView.scrollToPosition(finalJ + expandSize);
                                                }
                                            });
                                            // Tab 0's floors are loaded at once, so the tab floor
                                            // has content before the user picks a tab.
                                            List<ActivityBeanData.ActivityItemBean> tabFloorData = categoryActivityListView.getTabFloorData(0);
                                            mAdapter.setChangeData(finalJ, finalJ + expandSize, tabFloorData, mHeaderAndWrapper, 0);
                                            break;
                                        case "global_scroll_title":
                                            CategoryGlobalScrollView categoryGlobalScrollView = (CategoryGlobalScrollView) view;
                                            categoryGlobalScrollView.setCategoryActionListener(new CategoryGlobalScrollView.CategoryActionListener() {
                                                @Override
                                                public void onCategoryChange(ActivityBeanData.TabBean bean, int position) {
                                                    // floorNum is 1-based; for example, floor 3 scrolls
                                                    // row 2 to 44 dp from the top, and 0 or less does
                                                    // nothing.
                                                    int floorNum = bean.getFloorNum();
                                                    if (floorNum > 0) {
                                                        moveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), floorNum - 1);
                                                    }
                                                }
                                            });

                                            //  为所有的数据设置好TreeBean
                                            List<ActivityBeanData.ActivityItemBean> tabFloorList = activityItemBean.getTabFloorList();
                                            // Every tab floor is flattened into rows now.
                                            // vertical_product tabs add one row per ware (dataType
                                            // 1, third = ware index), and other tabs add one view
                                            // row with second = tab index.
                                            if (!ListUtils.isEmpty(tabFloorList)) {
                                                int size3 = tabFloorList.size();
                                                for (int k = 0; k < size3; k++) {
                                                    ActivityBeanData.ActivityItemBean bean = tabFloorList.get(k);

                                                    // Unlike the top-level vertical_product branch,
                                                    // these rows use dataType 1 and keep the tab index
                                                    // in second and the ware index in third.
                                                    if ("vertical_product".equals(bean.getTemplate())) {
                                                        if (!ListUtils.isEmpty(bean.getWaresList())){
                                                            int size2 = bean.getWaresList().size();
                                                            for (int f = 0; f < size2; f++) {
                                                                TreeBean treeBean1 = new TreeBean();
                                                                treeBean1.type = 1;
                                                                treeBean1.first = j;
                                                                treeBean1.second = k;
                                                                treeBean1.third = f;
                                                                treeBean1.dataType = 1;
                                                                mAdapter.addOneTreeData(treeBean1);
                                                            }
                                                        }
                                                    } else {
                                                        // A view is built and registered for each
                                                        // non-vertical tab floor, and its row carries the
                                                        // returned view type.
                                                        View tabFloorListComponentView = utils.getComponentView(bean);
                                                        int viewPosition = mAdapter.addActivityView(tabFloorListComponentView);
                                                        TreeBean childTreeBean = new TreeBean();
                                                        childTreeBean.type = viewPosition;
                                                        //  属于第几楼层
                                                        childTreeBean.first = j;
                                                        //  属于 楼层里的第几个选项卡
                                                        childTreeBean.second = k;
                                                        mAdapter.addOneTreeData(childTreeBean);
                                                    }
                                                }
                                            }
                                            break;
                                        case "horizontal_title":
                                            // A horizontal title floor drives the category product
                                            // list below it. Choosing a first-level or
                                            // second-level tab shows the loading footer, then asks
                                            // the presenter for page 1 of that category.
                                            final CategoryRelativeLayoutView mCategory_view = (CategoryRelativeLayoutView) view;
                                            mCategory_view.setCategoryActionListener(new CategoryRelativeLayoutView.CategoryActionListener() {
                                                @Override
                                                public void onCategoryChange(String belongType, ActivityBeanData.SecondTabBean bean, boolean isNeedSelectPosition) {
                                                    startLoadingProduct(mCategory_view, isNeedSelectPosition);
                                                    // An empty belong type from the view falls back to
                                                    // the one the presenter last used.
                                                    belongType = TextUtils.isEmpty(belongType) ? mPresenter.mBelongType : belongType;
                                                    // The second-level tab keeps the presenter's stored
                                                    // isCategory flag, while the first-level tab below
                                                    // passes its own values.
                                                    mPresenter.getFirstData(bean.getSecondTabId(), mPresenter.mIsCategory, belongType, bean.getCategoryLevel());
                                                }

                                                @Override
                                                public void onFirstCategoryChange(ActivityBeanData.TabBean bean, boolean isNeedSelectPosition) {
                                                    startLoadingProduct(mCategory_view, isNeedSelectPosition);
                                                    // The tab's group id, isCategory flag, belong type
                                                    // and level come straight from the tab bean.
                                                    mPresenter.getFirstData(bean.getGroupId(), bean.getIsCategory(),
                                                            bean.getBelongType(), bean.getCategoryLevel());
                                                }
                                            });
                                            // The wares config, when present, sets the title and
                                            // price colors and the grid or list layout of the
                                            // category products.
                                            ActivityBeanData.WareConfig waresListConfig1 = activityItemBean.getWaresListConfig();
                                            if (waresListConfig1 != null) {
                                                String direction = waresListConfig1.getDirection();
                                                try{
                                                    // When either color fails to parse, both colors keep
                                                    // their earlier values, because the call is skipped
                                                    // as a whole.
                                                    mAdapter.setTitleAndPriceColor(Color.parseColor(waresListConfig1.getTitleTextColor()), Color.parseColor(waresListConfig1.getMainPriceColor()));
                                                }catch (Exception e){

                                                }
                                                //  Grid Or List
                                                if ("0".equals(direction)) {
                                                    // Direction "0" gives grid rows; any other value,
                                                    // including null, gives list rows.
                                                    mAdapter.isGrid(true);
                                                } else {
                                                    mAdapter.isGrid(false);
                                                }
                                            }
                                            break;
                                    }
                                }
                        }
                    }
                    // One full refresh after all floors are added; product area rows that arrive
                    // later trigger their own.
                    mHeaderAndWrapper.notifyDataSetChanged();
                    //  拿到第一个、底部商品的View，模拟点击刷新加载商品
                    CategoryRelativeLayoutView mCategory_view = (CategoryRelativeLayoutView) mAdapter.findHeadViewByType(CategoryRelativeLayoutView.class);
                    // The first horizontal title header wins over the bottom-product view; with
                    // neither, the footers are cleared, since no product list will load.
                    final BottomProductView bottomProductView = mAdapter.getBottomProductView();
                    if (mCategory_view != null) {
                        // The click runs 10 ms later, after the refresh above has been queued. It
                        // triggers the view's own click handling, which starts the first product
                        // request through the listeners set above.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCategory_view.performClick();
                            }
                        }, 10);
                    } else if (bottomProductView != null) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bottomProductView.performClick();
                            }
                        }, 10);
                    } else {
                        // Clears footers, including a loading footer left from an earlier build,
                        // because nothing will replace it.
                        mHeaderAndWrapper.clearAllFooter();
                    }
                }
            }
        }, 16);


    }

    //  计算该位置之前竖向商品楼层展开后多出的item数
    private int getExpandSize(List<ActivityBeanData.ActivityItemBean> floorList, int position) {
        // Counts the extra rows that vertical_product floors before position add: each adds its
        // ware count minus one. For example, floors with 3 and 2 wares before position 3 give 2 +
        // 1 = 3. Other templates add nothing.
        int expandSize = 0;
        if (!ListUtils.isEmpty(floorList)) {
            for (int i = 0; i < position; i++) {
                ActivityBeanData.ActivityItemBean activityItemBean = floorList.get(i);
                if ("vertical_product".equals(activityItemBean.getTemplate())) {
                    if (!ListUtils.isEmpty(activityItemBean.getWaresList())){
                        int size1 = activityItemBean.getWaresList().size();
                        // A vertical_product floor with an empty or null ware list adds nothing,
                        // even though it adds no rows at all.
                        expandSize = expandSize + (size1 - 1);
                    }
                }
            }
        }
        return expandSize;
    }

    /**
     * Clears the current products and shows the loading footer sized to fill the space under the
     * tab header. It turns load-more off and refreshes, ready for a first-page request.
     */
    private void startLoadingProduct(CategoryRelativeLayoutView mCategory_view, boolean isNeedSelectPosition) {
        int position = mAdapter.getActivityViewPosition(mCategory_view);
        // The list scrolls to the header's row only when the tab change asks for it.
        if (isNeedSelectPosition)
            mRecyclerView.scrollToPosition(position);
        // Products are cleared before the new request, so onProductList page 1 never shows old
        // items beside new ones.
        mAdapter.clearBottomProduct();
        // The footer is sized and added only when it is not already attached; an attached footer
        // keeps its earlier height.
        if (mHeaderAndWrapper.getFooterViewPosition(mLoadingAndFailView) == -1) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams
                            .MATCH_PARENT);
            // The header is measured at full display width with unbounded height, so its height is
            // known even when it is not laid out.
            mCategory_view.measure(View.MeasureSpec.makeMeasureSpec(UIHelper.getDisplayWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                            .UNSPECIFIED));
            // Any footer already at index 0 takes its measured height out of the space too.
            int footHeight = 0;
            if (mHeaderAndWrapper.getFooterView(0) != null) {
                footHeight = mHeaderAndWrapper.getFooterView(0).getMeasuredHeight();
            }
            // For example, a list 1800 px tall, a header 150 px and an earlier footer 100 px give
            // a loading footer 1550 px tall.
            layoutParams.height = mRecyclerView.getMeasuredHeight() - mCategory_view
                    .getMeasuredHeight() - footHeight;
            mLoadingAndFailView.setLayoutParams(layoutParams);
            mHeaderAndWrapper.addFootView(mLoadingAndFailView);

        }
        // Starts the loading animation whether the footer was just added or already there.
        mLoadingAndFailView.startLoading();
        mPullRecyclerView.setScrollLoadEnabled(false);
        mHeaderAndWrapper.notifyDataSetChanged();
    }


    /**
     * Ends both pull-up and pull-down states, so the pull view stops its indicators whatever
     * triggered the load.
     */
    public void loadComplete() {
        mPullRecyclerView.onPullUpRefreshComplete();
        mPullRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's loading display is turned off for this one request and on again right
        // after, so pull-down uses only the pull indicator. The cache is cleared so the floors are
        // fetched fresh.
        mPresenter.setmIsShowLoad(false);
        mPresenter.clearCache();
        mPresenter.getFloorListData(mActivityId);
        mPresenter.setmIsShowLoad(true);
    }

    /**
     * Load-more runs only when products are already shown. An empty presenter API means category
     * products are paged; otherwise the bottom-product API is paged.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (mAdapter.getBottomProduct().size() > 0) {
            if (TextUtils.isEmpty(mPresenter.getApi())) {
                mPresenter.getMoreDatas();
            } else {
                mPresenter.getMoreBottomProduct();
            }
        }
    }

    /**
     * Pull states are ended before the base class handles the error, so the indicators do not keep
     * spinning.
     */
    @Override
    public void onNetworkError() {
        loadComplete();
        super.onNetworkError();
    }

    /**
     * Retrying after a network error reloads the whole floor list for the same activity id.
     */
    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFloorListData(mActivityId);
    }

    /**
     * Sets the host that draws the title bar; with a host, onSetTitleInfo draws only while this
     * fragment is visible.
     */
    public void setSecondPageHomeFragmentListener(ISecondPageTitle secondPageHomeFragmentListener) {
        mListener = secondPageHomeFragmentListener;
    }

    /**
     * Sends the stored header to the host again, for example when this fragment becomes visible
     * again after a header update it skipped while hidden.
     */
    @Override
    public void refreshData() {
        if (isAdded()) {
            if (mListener != null && mTitleInfo != null){
                mListener.onTitleInfo(mTitleInfo);
            }
        }
    }

    /**
     * Builds the fragment with only the activity id, so the back button shows unless setHideBack
     * is called before the view is built.
     */
    public static ActivityProductFragment newInstance(String activityId) {

        ActivityProductFragment fragment = new ActivityProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTIVITY_ID, activityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also stores whether to hide the back button, which
     * initView reads.
     */
    public static ActivityProductFragment newInstance(String activityId,boolean hideBackBtn) {

        ActivityProductFragment fragment = new ActivityProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTIVITY_ID, activityId);
        bundle.putBoolean(EXTRA_HIDE_BACK, hideBackBtn);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 置顶功能的实现
    public static void moveToPosition(LinearLayoutManager manager, int n) {
        // Scrolls row n to 44 dp below the top, the same height bindData gives as the top bar, so
        // the row is not hidden behind the title bar.
        manager.scrollToPositionWithOffset(n, UIHelper.dip2px(44));
    }

    /**
     * Draws the header into this fragment's title bar: background color, image or text title,
     * right-side buttons and the share info used by the share action. A null header changes
     * nothing.
     */
    public void onTitleInfo(ActivityBeanData.HeadInfo headInfo) {
        if (headInfo == null) {
            return;
        }
        // An unparsable color falls back to the fixed light gray; an empty color leaves the bar as
        // it was.
        if (!StringUtils.isEmpty(headInfo.getBackgroundColor())) {
            try {
                mViewTitle.setBackgroundColor(Color.parseColor(headInfo
                        .getBackgroundColor()));
            } catch (Exception e) {
                mViewTitle.setBackgroundColor(0xfff3f3f3);
            }
        }
        //  这里写title样式的逻辑部分
        if (!StringUtils.isEmpty(headInfo.getTitleImgUrl())) {
            // A title image hides the text title, and nothing here shows the text again, so a
            // later header without an image keeps the image view.
            mTitleImage.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            FrescoUtils.showThumb(headInfo.getTitleImgUrl(), mTitleImage);
        }
        // A null list keeps the earlier btnList and buttons; a non-null list replaces them
        // entirely.
        if (headInfo.getNaTypes() != null) {
            btnList = headInfo.getNaTypes();
            // With at least one key, btn1 gets the icon for key 0.
            if (btnList.size() > 0) {
                String naTypes = btnList.get(0);
                setRightBtnIcon(mRightImgBtn, naTypes);
                mRightImgBtn.setVisibility(View.VISIBLE);
            } else {
                mRightImgBtn.setVisibility(View.GONE);
            }
            // Two keys: btn_more shows key 1's own icon. Three or more: it shows the more icon and
            // opens the popup. For example, search, share and shopCar give a search icon and a
            // more button listing share and shopCar.
            if (btnList.size() >= 2) {
                mRightImgBtnMore.setVisibility(View.VISIBLE);
                if (btnList.size() == 2) {
                    String naTypes = btnList.get(1);
                    setRightBtnIcon(mRightImgBtnMore, naTypes);
                } else {
                    // The more icon is used for three or more keys, matching onClick, which opens
                    // the popup only for more than two keys.
                    mRightImgBtnMore.setImageResource(R.drawable.more_gray);
                }
            } else {
                mRightImgBtnMore.setVisibility(View.GONE);
            }
        }
        if (!StringUtils.isEmpty(headInfo.getTitleName())) {
            mTvTitle.setText(headInfo.getTitleName());
        }
        // Replaced on every call, so a header without share info makes the share action do
        // nothing.
        mShareInfo = headInfo.getShareInfo();

        // Same color handling as above, but a parse failure here keeps the current background
        // instead of the gray fallback.
        if (!StringUtils.isEmpty(headInfo.getBackgroundColor())) {
            try {
                mViewTitle.setBackgroundColor(Color.parseColor(headInfo.getBackgroundColor()));
            } catch (Exception e) {
                //  颜色解析失败时忽略
            }
        }

        if (!StringUtils.isEmpty(headInfo.getTitleImgUrl())) {
            mTitleImage.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            FrescoUtils.showThumb(headInfo.getTitleImgUrl(), mTitleImage);
        }

        if (!StringUtils.isEmpty(headInfo.getBackgroundColor())) {
            try {
                mViewTitle.setBackgroundColor(Color.parseColor(headInfo.getBackgroundColor()));
            } catch (Exception e) {
                //  颜色解析失败时忽略
            }
        }

        if (!StringUtils.isEmpty(headInfo.getTitleImgUrl())) {
            mTitleImage.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            FrescoUtils.showThumb(headInfo.getTitleImgUrl(), mTitleImage);
        }
    }

    /**
     * Maps an action key to its icon. Unknown keys leave the button's earlier image in place.
     */
    private void setRightBtnIcon(ImageView mRightImgBtn, String naTypes) {
        switch (naTypes) {
            case "backToHome":
                mRightImgBtn.setImageResource(R.drawable.home_gray);
                break;
            case "search":
                mRightImgBtn.setImageResource(R.drawable.search_gray);
                break;
            case "share":
                mRightImgBtn.setImageResource(R.drawable.share_gray);
                break;
            case "shopCar":
                mRightImgBtn.setImageResource(R.drawable.shoppingcar_gray);
                break;
            case "refresh":
                mRightImgBtn.setImageResource(R.drawable.refresh_black);
                break;
            case "IM":
                mRightImgBtn.setImageResource(R.drawable.message_gray);
                break;
            default:
                break;
        }

    }

    /**
     * Shares through PdcShareDialog with the title, content, logo and URL from the given info. A
     * toast reports success, failure or cancel for whichever platform calls back.
     */
    public void share(ProductDetailBean.ShareInfo shareInfo) {
        PdcShareDialog myShareDialog = new PdcShareDialog(getContext());
        myShareDialog.hideShareType();
        // shareInfo must not be null, since its getters are called with no check.
        myShareDialog.share(shareInfo.getShareTitle(),
                shareInfo.getShareContent(), shareInfo.getShareLogo(), "",
                shareInfo.getShareUrl(),
                new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        ToastUtils.show(getContext(), "分享失败,请稍后重试");
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        ToastUtils.show(getContext(), "分享成功");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        ToastUtils.show(getContext(), "取消分享");
                    }
                });

    }

    /**
     * 组装分享信息bean
     *
     * @return shareInfoBean
     */
    @SuppressWarnings("unchecked")
    private ShareInfoBean getShareInfoBean() {
        // Wraps the current mShareInfo, which may be null, with an empty activity info bean for
        // DetailShareDialog.
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(mShareInfo);
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean
                .ActivityInfoBean();
        shareInfoBean.setActivityInfo(activityInfoBean);
        return shareInfoBean;
    }

    /**
     * Runs one header action by key. Any open popup is dismissed first, so choosing from it also
     * closes it. Unknown keys do nothing.
     */
    private void performMenuClick(String title) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        switch (title) {
            case "search":
                GlobalSearchActivity.startMe(getContext());
                break;
            case "backToHome":
                MainActivity.startMe(getContext(), 0);
                break;
            case "IM":
                SobotUtils.startRobot(getContext(), true);
                break;
            case "share":
                // Sharing needs a logged-in user; otherwise the login screen opens and the share
                // stops here.
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(getActivity());
                    return;
                }
                // The share dialog is created once and reused; with no share info from the header,
                // nothing happens.
                if (mShareInfo != null) {
                    if (mShareDialog == null)
                        mShareDialog = new DetailShareDialog(getActivity());
                    mShareDialog.hideByType("分享图片", "生成二维码");
                    mShareDialog.setShareInfoBean(getShareInfoBean());
                }
                break;
            case "shopCar":
                // The shopping cart opens only for a logged-in user; otherwise the login screen is
                // started through its single-cart entry.
                if (UserOperation.getInstance().isUserLogin()) {
                    ShopCartActivity.startMe(getContext());
                } else {
                    LoginActivity.startMeForSingleCar(getContext());
                }
                break;
            case "refresh":
                // Refresh reloads the floor list with the normal presenter loading, unlike
                // pull-down.
                mPresenter.getFloorListData(mActivityId);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the overflow menu at the top right, 6 dp from the right and 59 dp from the top. The
     * popup and its list are built once and then reused.
     */
    private void showPopWindow() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_h5_menu, null);
            ListView listView = (ListView) contentView.findViewById(R.id.list_h5_menu);
            // The menu lists keys from index 1 on, so menu position p maps to btnList index p + 1.
            listView.setAdapter(new MenuAdapter(getContext(), btnList.subList(1, btnList.size()), R.layout.item_h5_menu));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The index is read from the current btnList when the item is clicked.
                    performMenuClick(btnList.get(position + 1));
                }
            });
            // A focusable popup closes on outside touches together with the background drawable
            // set below.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        }
        popupWindow.showAtLocation(mRightImgBtnMore, Gravity.RIGHT | Gravity.TOP, UIHelper.dip2px(6), UIHelper.dip2px(59));
    }

    /**
     * Takes effect only before initView runs, where the back button's visibility is decided.
     */
    public void setHideBack(boolean hideBack) {
        mHideBack = hideBack;
    }

    /**
     * Once set, every default-template floor built afterwards gets hasArea = true; it cannot be
     * cleared.
     */
    public void setHasArea() {
        mHasArea = true;
    }
}
