/*
 * Shows an activity page as a pull-to-refresh RecyclerView whose header views are built one per
 * floor and whose body is a product list. Floor data is either handed in through setmData before
 * bindData or fetched by the presenter, and onSecondPageData rebuilds every header from it. When a
 * horizontal_title floor exists, its CategoryRelativeLayoutView turns tab changes into presenter
 * product queries, whose results come back through onProductList or onLoadProductFail. A
 * LoadingAndFailView header stands in for the products while they load, fail or come back empty.
 * Scrolling pins the category bar under the title bar by moving its flow view into the root
 * layout, and shows a scroll-to-top button.
 */
package com.eldatia.mobile_mall.module.second_page.fragment;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.SecondPageSlideLayout;
import com.eldatia.mobile_mall.module.product.adapter.CategoryProductListAdapter;
import com.eldatia.mobile_mall.module.second_page.presenter.SecondPageHomePresenter;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageHomeView;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageTitle;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryRelativeLayoutView;
import com.eldatia.mobile_mall.module.second_page.wdiget.LoadingAndFailView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondPageHomeFragment extends BasicFragment implements ISecondPageHomeView,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private PullToRefreshRecyclerView mPullRecyclerView;
    private RecyclerView mRecyclerView;
    private SimpleDraweeView mSlideView;
    private ImageView mIvScrollTop;
    private SecondPageHomePresenter mPresenter;
    private CategoryProductListAdapter mAdapter;
    private List<ProductBean> mDatas;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private String mActivityId;
    /**
     * The divider is attached only while the two-column grid is in use.
     */
    private HasHeadDividerGridItemDecoration mDividerGrid;
    private SecondPageSlideLayout mRlRoot;
    LoadingAndFailView mLoadingAndFailView;
    private ISecondPageTitle mListener;
    /**
     * Floor data from setmData; when non-null, bindData renders it instead of fetching floors.
     */
    private ActivityBeanData.ActivityBean mActivityData;
    /**
     * Last accepted title info, re-sent to the listener by refreshData.
     */
    private ActivityBeanData.HeadInfo mTitleInfo;
    private View layout;
    private ComponentUtils utils;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    static final String EXTRA_ACTIVITY_ID = "activityId";

    /**
     * The list starts out with a vertical linear layout. The grid manager and divider are built
     * here, but only onSecondPageData applies them, when a floor's config asks for two columns.
     * bindData and setListener use the views found here.
     */
    @Override
    public View initView() {
        utils = new ComponentUtils(getContext());
        layout = View.inflate(getContext(), R.layout.fragment_second_page_home, null);
        mSlideView = layout.findViewById(R.id.iv_slide_view);
        mIvScrollTop = layout.findViewById(R.id.iv_scroll_top);
        mRlRoot = layout.findViewById(R.id.rl_root);
        mPullRecyclerView = layout.findViewById(R.id.recyclerView);
        // Kept invisible until onSecondPageData receives a non-empty floor list.
        mPullRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView = mPullRecyclerView.getRefreshableView();
        gridLayoutManager = new GridLayoutManager(getContext(), 2);//两列栅格
        linearLayoutManager = new LinearLayoutManager(getContext());//竖向
        mDividerGrid = new HasHeadDividerGridItemDecoration(getContext());
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        initHeaderAndFooter();
        return layout;
    }

    /**
     * When this is called before bindData, bindData renders the given data instead of asking the
     * presenter for floors. A null argument clears mActivityData but keeps any earlier mTitleInfo.
     */
    public void setmData(ActivityBeanData.ActivityBean mData) {
        this.mActivityData = mData;
        if (mData != null) {
            mTitleInfo = mData.getHeadInfo();
        }
    }

    /**
     * mDatas is handed to the adapter. Later product updates change mDatas and then notify the
     * wrapper.
     */
    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new CategoryProductListAdapter(getContext(), mDatas, true);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mLoadingAndFailView = new LoadingAndFailView(getContext());
        // The two-argument call passes the wrapper to the pull view, and the next call turns
        // scroll loading off. onProductList turns it back on after a non-empty page.
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setScrollLoadEnabled(false);
        mPullRecyclerView.setLoadingTxt("数据加载中...");
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    /**
     * bindData reads the stored activityId back into mActivityId for the presenter's floor
     * request.
     */
    public static SecondPageHomeFragment newInstance(String activityId) {

        SecondPageHomeFragment fragment = new SecondPageHomeFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ACTIVITY_ID, activityId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void bindData() {
        // With no arguments, mActivityId stays null, and null is what the floor request then
        // receives.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mActivityId = bundle.getString(EXTRA_ACTIVITY_ID);
        }
        mRlRoot.setBottomHeight(UIHelper.dip2px(50));
        // Exactly one branch runs. Floors are fetched when none were handed in; otherwise the
        // handed-in data and its float layer are rendered directly.
        if (mActivityData == null) {
            mPresenter.getFloorListData(mActivityId);
        }
        if (mActivityData != null) {
            onSecondPageData(mActivityData);
            onShowFloatArea(mActivityData.getFloatLayer());
        }
    }

    @Override
    public void onClick(View v) {
        // Jumps to position 0 without animation and hides the button at once. onScrolled
        // recomputes its visibility on the next scroll.
        if (v.getId() == R.id.iv_scroll_top) {
            mRecyclerView.scrollToPosition(0);
            mIvScrollTop.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setListener() {
        mIvScrollTop.setOnClickListener(this);
        mPullRecyclerView.setOnRefreshListener(this);
        mPullRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco image loading is paused only during a fling (SETTLING) and resumed on
                // idle or drag, so image work waits while a fling is under way.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //当屏幕停止滚动时为0；
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //由于用户的操作，屏幕产生惯性滑动时为2
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds for both managers used here, because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                // Positions count header rows too. The button appears once the first visible item
                // is at index 9 or later.
                if (position > 8) {
                    mIvScrollTop.setVisibility(View.VISIBLE);
                } else {
                    mIvScrollTop.setVisibility(View.INVISIBLE);
                }
                // Pinning of the category bar is re-checked on every scroll callback.
                judgeFlow(true);
            }
        });
        // Pinning is blocked while the pull-down header is showing, so the bar stays inside the
        // list. judgeFlow(true) after the pull ends lets it pin again.
        mPullRecyclerView.setOnRefreshStartAndOver(new PullToRefreshBase.OnRefreshStartAndOver() {

            @Override
            public void onPullDownStart() {
                judgeFlow(false);
            }

            @Override
            public void onPullDownEnd() {
                judgeFlow(true);
            }
        });
        mLoadingAndFailView.setLoadingAndFailActionListener(new LoadingAndFailView.
                LoadingAndFailActionListener() {
            @Override
            public void onClickReload() {
                // Reload repeats the last product query, using the category, type and level fields
                // kept on the presenter.
                mPresenter.getFirstData(mPresenter.mCategoryId, mPresenter.mIsCategory,
                        mPresenter.mBelongType, mPresenter.mCategoryLevel);
            }
        });
    }

    /**
     * 判断是否浮头
     *
     * @param canFlow 是否允许浮头
     */
    private void judgeFlow(final boolean canFlow) {
        // The first visible position is read now, so the delayed check below works from the scroll
        // state of this call.
        final int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        // 分类选择区域浮头
        final CategoryRelativeLayoutView mCategory_view = (CategoryRelativeLayoutView) mHeaderAndWrapper
                .findHeadViewByType(CategoryRelativeLayoutView.class);
        // Without a category header, nothing happens. Otherwise the check runs 16 ms later on the
        // RecyclerView's queue. With the bar at position 3, for example, a first visible item of 3
        // or more pins it when canFlow is true, while a lower position or canFlow false unpins it.
        if (mCategory_view != null) {
            // 拿到layout的位置
            final int view_position = mHeaderAndWrapper.getHeadViewPosition(mCategory_view);
            // 延时处理
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // NO_POSITION means no item is visible, in which case the bar is left where it is.
                    if (position != RecyclerView.NO_POSITION) {
                        // 第一个的可见条目需要大于数据的位置
                        if (position >= view_position && canFlow) {
                            // 是否在顶部
                            if (!mCategory_view.isFlow()) {
                                // To pin, the flow view leaves the header and joins mRlRoot.
                                // isFlow guards against moving it twice, since a view can have
                                // only one parent.
                                mCategory_view.removeView(mCategory_view.getFlowView());
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                        mCategory_view.getFlowView().getLayoutParams();
                                // The BELOW rule is set on the params object the view keeps, so it
                                // takes effect when the view is added to mRlRoot.
                                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                                mRlRoot.addView(mCategory_view.getFlowView());
                                mCategory_view.setFlow(true);
                            }
                        } else {
                            if (mCategory_view.isFlow()) {
                                mRlRoot.removeView(mCategory_view.getFlowView());
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                        mCategory_view.getFlowView().getLayoutParams();
                                // An anchor of 0 clears the BELOW rule before the view goes back
                                // into the header.
                                layoutParams.addRule(RelativeLayout.BELOW, 0);
                                mCategory_view.addView(mCategory_view.getFlowView());
                                mCategory_view.setFlow(false);
                            }
                        }
                    }
                }
            }, 16);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on first call and reused after that. mPresenter is assigned only here, so the
        // other methods that read it depend on this call having happened first.
        if (mPresenter == null) {
            mPresenter = new SecondPageHomePresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void onProductList(List<ProductBean> data, int page) {
        // Page 1 replaces the list and later pages append to it. Any page size other than 20 marks
        // the end of the data: 20 items leaves loading on, while 13 shows the no-more message.
        loadComplete();
        if (!ListUtils.isEmpty(data)) {
            if (page == 1) {
                mDatas.clear();
            }
            if (data.size() != 20) {
                mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mDatas.addAll(data);
            mHeaderAndWrapper.notifyDataSetChanged();
            // A non-empty page removes the placeholder header and turns scroll loading back on.
            mHeaderAndWrapper.removeHeadView(mLoadingAndFailView);
            mPullRecyclerView.setScrollLoadEnabled(true);
        } else {
            // For empty data: with nothing shown and page 1, the placeholder shows its empty
            // state. With products already shown, only no-more is reported. With nothing shown and
            // a later page, nothing changes.
            if (mDatas.size() == 0) {
                if (page == 1) {
                    mLoadingAndFailView.loadEmpty();
                }
            } else {
                mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        }
    }

    @Override
    public void onLoadProductFail(int page) {
        // Failures after page 1 change nothing here. For the first page, the placeholder is added
        // full-size if absent and then switched to its fail state, whose reload action is set in
        // setListener.
        if (page <= 1) {
            if (-1 == mHeaderAndWrapper.getHeadViewPosition(mLoadingAndFailView)) {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mLoadingAndFailView.setLayoutParams(layoutParams);
                mHeaderAndWrapper.addHeaderView(mLoadingAndFailView);
            }
            mLoadingAndFailView.loadingFail();
        }
    }

    @Override
    public void onSetTitleInfo(ActivityBeanData.HeadInfo info) {
        // Info is stored and forwarded only while a listener is set and the fragment is visible.
        // Otherwise it is dropped, and mTitleInfo keeps its old value for refreshData.
        if (mListener != null && !isHidden()) {
            mTitleInfo = info;
            mListener.onTitleInfo(info);
        }
    }

    @Override
    public void onCreateTopFloatView(ActivityBeanData.TopFloor topFloor) {

    }

    @Override
    public void onShowFloatArea(ActivityBeanData.FloatArea floatLayer) {
        // A non-null layer with an empty picture URL changes nothing; only a null layer hides the
        // view. Dragging is enabled only when isDragEnable is exactly "1".
        if (floatLayer != null) {
            if (!TextUtils.isEmpty(floatLayer.getPictureUrl())) {
                mSlideView.setVisibility(View.VISIBLE);
                FrescoUtils.showThumb(floatLayer.getPictureUrl(), mSlideView);
                mRlRoot.setCanMove("1".equals(floatLayer.getIsDragEnable()));
                mRlRoot.setPosition(floatLayer.getPosition());
            }
        } else {
            mSlideView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSecondPageData(final ActivityBeanData.ActivityBean data) {
        // Any colour string that Color.parseColor cannot read falls back to light grey 0xfff3f3f3.
        try {
            //设置背景色
            layout.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
        } catch (Exception e) {
            layout.setBackgroundColor(0xfff3f3f3);
        }
        final List<ActivityBeanData.ActivityItemBean> floorList = data.getFloorList();
        loadComplete();//停止下拉刷新
        // Header rebuilding is posted to run later on the RecyclerView's queue. When ListUtils
        // reports the floor list empty, the list and its headers stay as they were.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!ListUtils.isEmpty(floorList)) {
                    mPullRecyclerView.setVisibility(View.VISIBLE);
                    mDatas.clear();
                    // 清除所有头部view
                    mHeaderAndWrapper.clearAllHead();
                    int length = floorList.size();
                    // Each floor becomes one header, in floor order; floors for which
                    // ComponentUtils returns null are skipped.
                    for (int i = 0; i < length; i++) {
                        View componentView = utils.getComponentView(floorList.get(i));
                        if (componentView != null) {
                            mHeaderAndWrapper.addHeaderView(componentView);
                            // A horizontal_title floor is treated as the category bar. Its view is
                            // cast to CategoryRelativeLayoutView, and its listener turns tab
                            // changes into product queries.
                            if ("horizontal_title".equals(floorList.get(i).getTemplate())) {
                                componentView.setLayoutParams(new RecyclerView.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                final CategoryRelativeLayoutView mCategory_view = (CategoryRelativeLayoutView) componentView;
                                mCategory_view.setCategoryActionListener(new CategoryRelativeLayoutView.CategoryActionListener() {
                                    @Override
                                    public void onCategoryChange(String firstGroupId, ActivityBeanData.SecondTabBean beans, boolean isNeedSelectPosition) {
                                        startLoadingProduct(mCategory_view, isNeedSelectPosition);
                                        String belongType;
                                        // An empty first-group id keeps the presenter's current
                                        // belong type; otherwise the group id becomes the belong
                                        // type.
                                        if (TextUtils.isEmpty(firstGroupId)) {
                                            belongType = mPresenter.mBelongType;
                                        } else {
                                            belongType = firstGroupId;
                                        }
                                        mPresenter.getFirstData(beans.getSecondTabId(), mPresenter.mIsCategory, belongType, beans.getCategoryLevel());
                                    }

                                    @Override
                                    public void onFirstCategoryChange(ActivityBeanData.TabBean beans, boolean isNeedSelectPosition) {
                                        startLoadingProduct(mCategory_view, isNeedSelectPosition);
                                        mPresenter.getFirstData(beans.getGroupId(), beans.getIsCategory(), beans.getBelongType(), beans.getCategoryLevel());
                                    }
                                });
                                // The floor's ware config chooses the layout: direction "0" gives
                                // the two-column grid with the divider, and any other value gives
                                // the linear list. The divider is removed before being added so it
                                // is never attached twice, and the wrapper is set again after the
                                // manager swap.
                                ActivityBeanData.WareConfig config = floorList.get(i).getWaresListConfig();
                                if (config != null) {
                                    String direction = config.getDirection();
                                    mAdapter.setMargin(UIHelper.dip2px(config.getExternalBorder()));
                                    try {
                                        // If either colour fails to parse, neither colour is
                                        // applied.
                                        mAdapter.setTitleAndPriceColor(Color.parseColor(config.getTitleTextColor()), Color.parseColor(config.getMainPriceColor()));
                                    } catch (Exception e) {

                                    }
                                    if ("0".equals(direction)) {
                                        //使用2列栅格化
                                        mRecyclerView.setLayoutManager(gridLayoutManager);
                                        mRecyclerView.removeItemDecoration(mDividerGrid);
                                        mRecyclerView.addItemDecoration(mDividerGrid);
                                        mAdapter.isGrid(true);
                                        mRecyclerView.setAdapter(mHeaderAndWrapper);
                                    } else {
                                        //线性排列
                                        mRecyclerView.setLayoutManager(linearLayoutManager);
                                        mRecyclerView.removeItemDecoration(mDividerGrid);
                                        mAdapter.isGrid(false);
                                        mRecyclerView.setAdapter(mHeaderAndWrapper);
                                    }
                                }
                            }
                        }
                    }
                    mHeaderAndWrapper.notifyDataSetChanged();
                    final CategoryRelativeLayoutView mCategory_view = (CategoryRelativeLayoutView) mHeaderAndWrapper
                            .findHeadViewByType(CategoryRelativeLayoutView.class);
                    // A click on the category bar is posted 10 ms after the headers are rebuilt.
                    if (mCategory_view != null) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCategory_view.performClick();
                            }
                        }, 10);
                    }
                    // 不是分类模块时 去掉原有的footerview
                    if (mHeaderAndWrapper.findHeadViewByType(CategoryRelativeLayoutView.class) == null) {
                        // Without a category bar no product loading is wired up, so any footer is
                        // removed.
                        mHeaderAndWrapper.clearAllFooter();
                    }
                }
            }
        });

    }

    /**
     * Clears the products and shows the placeholder header sized to fill the space under the
     * category bar. Scroll loading stays off until results arrive through onProductList.
     */
    private void startLoadingProduct(CategoryRelativeLayoutView mCategory_view, boolean isNeedSelectPosition) {
        int headViewPosition = mHeaderAndWrapper.getHeadViewPosition(mCategory_view);
        if (isNeedSelectPosition) {
            // Scrolling to the bar's adapter position brings it up before the list empties.
            mRecyclerView.scrollToPosition(headViewPosition);
        }
        mDatas.clear();
        if (-1 == mHeaderAndWrapper.getHeadViewPosition(mLoadingAndFailView)) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The bar is measured at full display width. The placeholder height is the
            // RecyclerView's measured height minus the bar's height, minus the first footer's
            // height if there is one: for example, 1600 - 200 - 120 = 1280 px.
            mCategory_view.measure(View.MeasureSpec.makeMeasureSpec(UIHelper.getDisplayWidth(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            int i = 0;
            if (mHeaderAndWrapper.getFooterView(0) != null) {
                i = mHeaderAndWrapper.getFooterView(0).getMeasuredHeight();
            }
            layoutParams.height = mRecyclerView.getMeasuredHeight() -
                    mCategory_view.getMeasuredHeight() - i;
            mLoadingAndFailView.setLayoutParams(layoutParams);
            mHeaderAndWrapper.addHeaderView(mLoadingAndFailView);
        }
        mLoadingAndFailView.startLoading();
        mPullRecyclerView.setScrollLoadEnabled(false);
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    /**
     * 刷新Complete
     */
    public void loadComplete() {
        // Both completions are called, so whichever refresh is running stops.
        mPullRecyclerView.onPullUpRefreshComplete();
        mPullRecyclerView.onPullDownRefreshComplete();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The presenter's show-load flag is off only for this request and is switched back on once
        // the call returns.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFloorListData(mActivityId);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // More products are requested only when some are already shown.
        if (mDatas.size() > 0) {
            mPresenter.getMoreDatas();
        }
    }

    @Override
    public void onNetworkError() {
        // Any refresh animation is stopped before the base class handles the error.
        loadComplete();
        super.onNetworkError();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries by reloading the floors, not the last product query.
        mPresenter.getFloorListData(mActivityId);
    }


    public void setSecondPageHomeFragmentListener(ISecondPageTitle listener) {
        this.mListener = listener;
    }

    @Override
    public void refreshData() {
        // Nothing is sent while the fragment is detached, has no listener or has no title info
        // yet.
        if (isAdded() && mListener != null && mTitleInfo != null) {
            mListener.onTitleInfo(mTitleInfo);
        }
    }

    @Override
    public void onDestroy() {
        // Headers and products are cleared and the adapter detached before the RecyclerView
        // reference is dropped.
        mHeaderAndWrapper.clearAllHead();
        mDatas.clear();
        mRecyclerView.setAdapter(null);
        mRecyclerView = null;
        super.onDestroy();
    }
}
