/*
 * Shows one of three group-buying promotion lists, picked by an index argument: 0 for
 * not-yet-started promotions, 1 for started ones, and any other value for the income list. The
 * index travels from newInstance through the arguments bundle into getIntentData, which hands it
 * to the presenter. bindData then builds the matching adapter and asks for the first page. The
 * presenter answers through getGrouponProtionsResult or getGrouponProtionsFailed, which replace or
 * append rows, toggle the empty layout and close the load-more footer. Sharing runs as share info
 * from the presenter, then a storage permission request, then passPermission opening the dialog
 * for the current tab; the started tab also runs a one-second countdown on a handler that
 * onDestroy clears.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.collage.dialog.GroupShareDialog;
import com.eldatia.mobile_mall.module.collage.dialog.GroupedShareDialog;
import com.eldatia.mobile_mall.module.collage.dialog.ShareSuccessDialog;
import com.eldatia.mobile_mall.module.seller_manager.activity.GBuyingProductV2Activity;
import com.eldatia.mobile_mall.module.seller_manager.activity.GBuyingSearchResultActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GroupBuyingIncomeAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GroupBuyingStartedAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GroupBuyingUnstartAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.GBuyingProductFragmentPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductFragmentView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.GroupPromotionBean;
import com.torsanix.utils.ext.ListUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class GBuyingProductFragment extends BasicFragment implements IGBuyingProductFragmentView {

    /**
     * Bundle key under which newInstance stores the tab index and getIntentData reads it back.
     */
    private static final String INDEX = "index";
    private PullToRefreshRecyclerView mRecyclerViewParent;
    private RecyclerView mRecyclerView;
    private GroupBuyingUnstartAdapter mUnstartAdapter;
    private GBuyingProductFragmentPresenter mPresenter;
    /**
     * Tab selector used throughout: 0 is unstarted, 1 is started, anything else is income; it
     * stays 0 when no arguments were set.
     */
    private int mIndex;
    private SafeHandler mSafeHandler;
    private GroupBuyingStartedAdapter mStartedAdapter;
    private LinearLayoutManager mStartedListManager;
    /**
     * Kept from the last share-info answer so passPermission and the share-more callback can open
     * a dialog after the permission round trip.
     */
    private ShareInfoBean mShareInfoBean;
    /**
     * Wraps whichever adapter was configured for this tab, and is the object handed to
     * setScrollLoadEnabled for the footer.
     */
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private LinearLayout mLayoutEmpty;
    private GroupShareDialog mGroupShareDialog;
    private GroupBuyingIncomeAdapter mIncomeAdapter;
    private GroupedShareDialog mGroupedShareDialog;

    /**
     * Only the index is passed; every other field is set up later in initView, getIntentData and
     * bindData.
     */
    public static GBuyingProductFragment newInstance(int index) {
        GBuyingProductFragment fragment = new GBuyingProductFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        // Inflated with a null parent; initChildView must run before any list or empty-layout
        // field is used.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gbuying_product,null);
        initChildView(view);
        return view;
    }

    private void initChildView(View view) {
        mRecyclerViewParent = view.findViewById(R.id.recyclerView);
        mRecyclerView = mRecyclerViewParent.getRefreshableView();
        mLayoutEmpty = view.findViewById(R.id.layout_empty);
        // The empty layout starts hidden and is only shown when the first page comes back empty.
        mLayoutEmpty.setVisibility(View.GONE);
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (getArguments() != null) {
            mIndex = getArguments().getInt(INDEX, 0);
        }
        // Relies on mPresenter already existing, which getPresenter creates lazily on its first
        // call.
        mPresenter.setIndex(mIndex);

        // Only the V2 host forwards keyword searches: each one resets paging, re-enables load-more
        // and fetches again from the first page.
        if (getActivity() instanceof GBuyingProductV2Activity) {
            ((GBuyingProductV2Activity)getActivity()).setOnKeySearchListener(new GBuyingProductV2Activity.OnKeySearchListener() {
                @Override
                public void onSerchProductByKey() {
                    mPresenter.resetPage();
                    mRecyclerViewParent.setHasMoreData(true);
                    mPresenter.getGrouponProtions(true, false, true);
                }
            });
        }

    }

    /**
     * Inside the search-result host, the first time this tab becomes visible it reloads from page
     * one. It then marks its index as loaded in the activity's map, so showing it again does not
     * fetch again. This expects the map to hold an entry for mIndex.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() instanceof GBuyingSearchResultActivity) {
            if (!hidden) {
                if (!((GBuyingSearchResultActivity)getActivity()).getHashMap().get(mIndex)) {
                    mPresenter.resetPage();
                    mRecyclerViewParent.setHasMoreData(true);
                    mPresenter.getGrouponProtions(true, false, true);
                    ((GBuyingSearchResultActivity)getActivity()).setHashValue(mIndex, true);
                }
            }
        }
    }

    @Override
    public void bindData() {
        // The adapter must match mIndex, because setData, the item-count check and the share
        // dialogs all branch on the same index.
        if (mIndex == 0) {
            configUnstart();
        } else if (mIndex == 1){
            configStarted();
        } else{
            configIncome();
        }
        mPresenter.getGrouponProtions(true, false, false);
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        // Retries the same first-page request that bindData makes.
        mPresenter.getGrouponProtions(true, false, false);
    }

    @Override
    public void setListener() {
        mRecyclerViewParent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fresco image loading is paused only while a fling settles and resumes when the
                // list is idle or being dragged.
                switch(newState){
                    case RecyclerView.SCROLL_STATE_IDLE://空闲状态
                    case RecyclerView.SCROLL_STATE_DRAGGING://滚动状态
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        FrescoUtils.pause();
                        break;
                }
            }
        });

        // Pull-down resets the page and re-enables load-more before fetching, so a list that had
        // reached its end can page again.
        mRecyclerViewParent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.resetPage();
                mRecyclerViewParent.setHasMoreData(true);
                mPresenter.getGrouponProtions(false, false, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up asks for the next page; if it fails, getGrouponProtionsFailed steps the
                // page back so a retry repeats the same page.
                mPresenter.getGrouponProtions(false, true, false);
            }
        });
    }


    private void configUnstart() {
        // Created with no rows; rows arrive later through setData.
        mUnstartAdapter = new GroupBuyingUnstartAdapter(getActivity(), null);
        mUnstartAdapter.setOnPlayGroupListener(new GroupBuyingUnstartAdapter.OnPlayGroupListener() {
            @Override
            public void onPlayGroup(GroupPromotionBean groupPromotionBean) {
                // Besides asking the presenter to start the group, the product id is stored in the
                // host activity's params map under "productId".
                mPresenter.playGroupActivity(groupPromotionBean);
                ((BasicActivity) getActivity()).getParams_2().put("productId", groupPromotionBean.getProductId());
            }
        });

        mHeaderAndWrapper = new HeaderAndFooterWrapper(mUnstartAdapter);
        mHeaderAndWrapper.setDataSetChangeObserver();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        // Load-more is tied to the wrapper so the footer is added around the adapter's rows.
        mRecyclerViewParent.setScrollLoadEnabled(true,mHeaderAndWrapper);
    }

    private void configStarted() {
        mStartedAdapter = new GroupBuyingStartedAdapter(getActivity(), null);
        mStartedAdapter.setOnShareGroupListener(new GroupBuyingStartedAdapter.OnShareGroupListener() {
            @Override
            public void onShareGroup(GroupPromotionBean groupPromotionBean) {
                mPresenter.getActivityShareInfo(groupPromotionBean);
            }
        });
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mStartedAdapter);
        mHeaderAndWrapper.setDataSetChangeObserver();
        mStartedListManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mStartedListManager);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mRecyclerViewParent.setScrollLoadEnabled(true,mHeaderAndWrapper);
        // Only the started tab creates the handler, so the countdown never runs for the other
        // tabs; the first tick comes 1000 ms after configuration.
        mSafeHandler = new SafeHandler(getActivity());
        mSafeHandler.postDelayed(updateRunnable, 1000);
    }


    private void configIncome() {
        mIncomeAdapter = new GroupBuyingIncomeAdapter(getActivity(), null);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mIncomeAdapter);
        mHeaderAndWrapper.setDataSetChangeObserver();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mRecyclerViewParent.setScrollLoadEnabled(true,mHeaderAndWrapper);
    }

    /**
     * Each tick subtracts 1000 ms from every row's remaining time, off-screen rows included, so a
     * row scrolled into view later shows the right value. Only rows between the first and last
     * visible positions get their rule text rebuilt. For example, a row at 5000 ms reads 4000 ms
     * after one tick.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStartedAdapter != null && mStartedAdapter.getItemCount() > 0 && mStartedListManager != null) {
                int firstVisibleItem = mStartedListManager.findFirstVisibleItemPosition();
                int lastVisibleItem = mStartedListManager.findLastVisibleItemPosition();
                for (int i = 0; i < mStartedAdapter.getItemCount(); i++) {
                    GroupPromotionBean bean = mStartedAdapter.getPromotionBeanList().get(i);
                    bean.setRemainTime(bean.getRemainTime() - 1000);
                    // Off-screen rows were already decremented above; only their views are
                    // skipped, since no holder is bound for them.
                    if (i < firstVisibleItem || i > lastVisibleItem) continue;
                    try {
                        // Exceptions while looking up or casting the holder are caught and
                        // ignored, so one bad row does not stop the remaining rows or the
                        // rescheduling below.
                        GroupBuyingStartedAdapter.ViewHolder holder = (GroupBuyingStartedAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            // The rule line is redrawn only for rows that have a rule and whose
                            // belongTo value is "1"; the remaining time passed in is the value
                            // already reduced for this tick.
                            if (null != bean.getRule() && "1".equals(bean.getBelongTo())) {
                                holder.tvGroupRule.setText(mStartedAdapter.getAppendDesc("拼团规则:", getResources().getColor(R.color.c_666666), mStartedAdapter.getRuleDesc(bean.getRule(), bean.getRemainTime()), getResources().getColor(R.color.c_de3428)));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Reposts itself on every tick, even when the list is empty, until onDestroy removes
            // the handler's callbacks.
            mSafeHandler.postDelayed(updateRunnable, 1000);
        }
    };


    /**
     * Lazy creation lets both the base class and getIntentData reach the same presenter instance.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new GBuyingProductFragmentPresenter(getActivity(), this);
        }
        return mPresenter;
    }


    /**
     * Both the pull-down and pull-up indicators are ended, whichever one started the request.
     */
    private void loadComplete() {
        mRecyclerViewParent.onPullDownRefreshComplete();
        mRecyclerViewParent.onPullUpRefreshComplete();
    }


    private void showEmptyLayout() {
        if (mLayoutEmpty.getVisibility() == View.GONE) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }


    private void hideEmptyLayout() {
        if (mLayoutEmpty.getVisibility() == View.VISIBLE) {
            mLayoutEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one page of results from the presenter and updates the footer state.
     */
    @Override
    public void getGrouponProtionsResult(List<GroupPromotionBean> groupPromotionBeanList, boolean isLoadMore, boolean needScrollTop) {
        loadComplete();
        // Only an empty first page shows the empty layout; it still calls setData so any old rows
        // are replaced by the empty list. An empty later page takes the normal path and simply
        // appends nothing.
        if (ListUtils.isEmpty(groupPromotionBeanList) && mPresenter.getCurrentPage() == 1) {
            showEmptyLayout();
            setData(groupPromotionBeanList, isLoadMore);
            return;
        }

        hideEmptyLayout();
        setData(groupPromotionBeanList, isLoadMore);

        if (needScrollTop) {
            mRecyclerView.scrollToPosition(0);
        }

        // Fewer than 10 rows means this was the last page; a null list skips this check entirely.
        if (groupPromotionBeanList != null && groupPromotionBeanList.size() < 10) {
            int itemCount = mIndex == 0 ? mUnstartAdapter.getItemCount() : mIndex == 1 ? mStartedAdapter.getItemCount() : mIncomeAdapter.getItemCount();
            // For example, page 1 with 2 rows gives itemCount 2, so the footer closes with no
            // text. Page 3 returning 4 rows closes it with the "no more group activities" message.
            if (mPresenter.getCurrentPage() == 1 && itemCount < 3) {
                mRecyclerViewParent.setHasMoreData(false, "");
            } else {
                mRecyclerViewParent.setHasMoreData(false, "暂无更多拼团活动");
            }
        }
    }


    /**
     * With isLoadMore the rows are appended to the tab's adapter; otherwise they replace its
     * contents.
     */
    private void setData(List<GroupPromotionBean> groupPromotionBeanList, boolean isLoadMore) {
        if (isLoadMore) {
            if (mIndex == 0) {
                mUnstartAdapter.addData(groupPromotionBeanList);
            } else if (mIndex == 1) {
                mStartedAdapter.addData(groupPromotionBeanList);
            } else {
                mIncomeAdapter.addData(groupPromotionBeanList);
            }
        } else {
            if (mIndex == 0) {
                mUnstartAdapter.setData(groupPromotionBeanList);
            } else if (mIndex == 1){
                mStartedAdapter.setData(groupPromotionBeanList);
            } else {
                mIncomeAdapter.setData(groupPromotionBeanList);
            }
        }
    }

    @Override
    public void getGrouponProtionsFailed(boolean isLoadMore) {
        // Indicators are stopped on failure too, so the list does not stay in a loading state.
        loadComplete();
        if (isLoadMore) {
            // Undoes the page increment made for the failed load-more request.
            mPresenter.minusPage();
        }
    }

    @Override
    public void playGroupSuccess(GroupPromotionBean bean, ShareInfoBean shareInfoBean) {
        if (shareInfoBean != null) {
            //分享
            mShareInfoBean = shareInfoBean;
            // The share dialog is not opened here; it appears from passPermission once the storage
            // permission is granted.
            requestNeedPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (mUnstartAdapter != null) {
            // The row is removed from the unstarted list, since it has started.
            mUnstartAdapter.deleteProduct(bean);
        }
    }

    @Override
    public void getActivityShareinfoResult(ShareInfoBean shareInfoBean) {
        if (shareInfoBean != null) {
            //分享
            mShareInfoBean = shareInfoBean;
            requestNeedPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void refreshGroupedData() {
        // Only the started tab reloads, from page one, with the list scrolled back to the top.
        if (mIndex == 1) {
            mPresenter.getGrouponProtions(true, false, true);
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        if (mShareInfoBean != null){
            if (mIndex == 0){
                showShareDialog(mShareInfoBean);
            } else if (mIndex == 1){
                showGroupedShareDialog(mShareInfoBean);
            }
        }
    }

    private void showGroupedShareDialog(ShareInfoBean shareInfoBean) {
        // The dialog is created once and reused; each share call passes a new listener.
        if (mGroupedShareDialog == null){
            mGroupedShareDialog = new GroupedShareDialog(getActivity());
        }
        mGroupedShareDialog.share(shareInfoBean, new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only a completed share opens the success dialog; error and cancel are ignored.
                showShareSuccessDialog();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
    }

    private void showShareDialog(ShareInfoBean shareInfoBean) {
        if (mGroupShareDialog == null){
            mGroupShareDialog = new GroupShareDialog(getActivity());
            // The jump listener is set only when the dialog is first created. In the V2 host it
            // switches to the grouped tab; in the search-result host it closes the activity. Both
            // send the refresh event for grouped data.
            mGroupShareDialog.setOnJumpToGroupedListener(new GroupShareDialog.OnJumpToGroupedListener() {
                @Override
                public void onJumpGrouped() {
                    if (getActivity() instanceof GBuyingProductV2Activity) {
                        ((GBuyingProductV2Activity) getActivity()).jumpToGrouped();
                        EventManager.refershGroupedData();
                    }

                    if (getActivity() instanceof GBuyingSearchResultActivity) {
                        getActivity().finish();
                        EventManager.refershGroupedData();
                    }
                }
            });
        }
        mGroupShareDialog.share(shareInfoBean, new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
                showShareSuccessDialog();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
    }

    private void showShareSuccessDialog() {
        // A new success dialog is built for each completed share, and its share-more action goes
        // to the shared listener below.
        ShareSuccessDialog successDialog = new ShareSuccessDialog(getActivity());
        successDialog.setOnShareMoreListener(mOnShareMoreListener);
        successDialog.show();
    }

    /**
     * Share-more reopens the same share dialog for the current tab, using the stored share info.
     */
    private ShareSuccessDialog.OnShareMoreListener mOnShareMoreListener = new ShareSuccessDialog.OnShareMoreListener() {
        @Override
        public void onShareMore() {
            if (mShareInfoBean != null) {
                if (mIndex == 0) {
                    showShareDialog(mShareInfoBean);
                } else if (mIndex == 1){
                    showGroupedShareDialog(mShareInfoBean);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Dialog images and timers are released before the fragment is torn down.
        if (mGroupShareDialog != null) {
            mGroupShareDialog.clearImage();
            mGroupShareDialog.cancelTimer();
        }

        if (mGroupedShareDialog != null) {
            mGroupedShareDialog.clearImage();
            mGroupedShareDialog.cancelTimer();
        }


        if (null != mSafeHandler) {
            // Removing every pending callback stops the countdown runnable, which would otherwise
            // keep reposting itself.
            mSafeHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Holds its activity only through a weak reference, and handles messages the same way a plain
     * Handler does; this fragment only uses it to post the countdown runnable.
     */
    static class SafeHandler extends Handler {
        WeakReference<Activity> mActivityRefrence;

        SafeHandler(Activity activity) {
            mActivityRefrence = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == mActivityRefrence) {
                return;
            }
        }
    }
}
