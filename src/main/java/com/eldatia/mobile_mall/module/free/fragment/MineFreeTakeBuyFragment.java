/*
 * Shows the user's free-take entries, with purchase-invite wording, as a pull-to-refresh list
 * loaded lazily on first visibility through MineFreeTakePresenter, which answers through the
 * IMineFreeTakeView callbacks getDataSuccess, finishRefresh and setInviteList. The product list is
 * owned here and shared by reference with MineFreeTakeAdapter, so edits and the countdown act on
 * the same entries. A Runnable reposted every 100 ms lowers each entry's countdown and redraws
 * visible rows, switching a row to the failed state at zero. An EventBus event forces a refresh,
 * and tapping invite loads invitees into a reused dialog.
 */
package com.eldatia.mobile_mall.module.free.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.dialog.MineFreeTakeDialog;
import com.eldatia.mobile_mall.module.free.adapter.MineFreeTakeAdapter;
import com.eldatia.mobile_mall.module.free.presenter.MineFreeTakePresenter;
import com.eldatia.mobile_mall.module.free.view.IMineFreeTakeView;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.MineFreeTakeBean;
import com.torsanix.model.product_entity.MineFreeTakeInviteBean;
import com.torsanix.utils.ext.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MineFreeTakeBuyFragment extends BasicFragment implements IMineFreeTakeView ,PullToRefreshBase.OnRefreshListener<RecyclerView>{

    /**
     * Same list object the adapter draws from, so clearing it here empties the adapter too.
     */
    private List<MineFreeTakeBean.ProductListBean> mProductList;
    private List<MineFreeTakeInviteBean> mInviteList;
    private LinearLayoutManager manager;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private ImageView mScrollTop;
    private LinearLayout mEmptyView;
    /**
     * Set on the first onVisible so the first page is requested only once per fragment instance.
     */
    private boolean mIsLoad;//懒加载
    private MineFreeTakeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private MyHandle handle;
    /**
     * Built on the first invite result and reused afterwards, so later taps only swap its
     * contents.
     */
    private MineFreeTakeDialog inviteDialog;
    private MineFreeTakePresenter mPresenter;

    @Override
    public View initView() {
        // Paired with unregister in onDestroy; without this registration the refresh event never
        // arrives.
        EventBus.getDefault().register(this);
        View view = View.inflate(getActivity(), R.layout.fragment_mine_free_take_new, null);
        mScrollTop = view.findViewById(R.id.iv_scroll_top);
        mEmptyView = view.findViewById(R.id.empty_view);
        mRefreshRecyclerView = view.findViewById(R.id.list_mine_free_take);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        //添加间距
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //初始化列表数据
        initData();
        return view;
    }

    private void initData() {
        mProductList = new ArrayList<>();
        mAdapter = new MineFreeTakeAdapter(getActivity(), R.layout.item_recyclerview_mine_free_take_buy, mProductList);
        // Flag 1 selects the purchase-invite wording and button colour in the adapter.
        mAdapter.setFlag(1);
        mAdapter.setOnInviteListener(new MineFreeTakeAdapter.OnInviteListener() {
            @Override
            public void onClick(int position) {
                // Entries without a sale-earning area have no activity or free-take id to query,
                // so the tap is ignored.
                if (mProductList.get(position).getSaleEarningArea() != null)
                    //网络请求邀请弹框数据
                    mPresenter.getInviteFirst(true, mProductList.get(position).getSaleEarningArea().getActivityId(), mProductList.get(position).getSaleEarningArea().getFreeTakeId(), 1);
            }
        });
        // The RecyclerView and the load-more footer both work with the wrapper rather than the
        // inner adapter.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(mAdapter);
        wrapper.setDataSetChangeObserver();
        manager = new LinearLayoutManager(getActivity());
        // Replaces the manager set in initView; the countdown reads this field to find which rows
        // are on screen, so it must be the one actually attached.
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(wrapper);
        mRefreshRecyclerView.setScrollLoadEnabled(true, wrapper);
        //倒计时
        handle = new MyHandle(getActivity());
        // Starts the countdown loop; it keeps reposting itself until onDestroy removes the
        // callbacks.
        handle.postDelayed(updateRunnable, 100);
    }

    @Override
    public void onVisible() {
        if (!mIsLoad) {
            mIsLoad = true;
            //网络请求第一页数据
            mPresenter.getFirstData(true, false, 1);
        }
    }

    @Override
    public void bindData() {
        // Covers the case where the fragment is already visible when its data binding runs, which
        // would otherwise miss the lazy load.
        if (mIsVisible) {
            onVisible();
        }
    }

    @Override
    public void setListener() {
        mScrollTop.setOnClickListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Image loading resumes while idle or dragged and pauses during a fling, so
                    // rows that fly past are not decoded.
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滚动
                        FrescoUtils.pause();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                // The back-to-top button appears only once the first visible position is 2 or
                // more.
                if (first < 2) {
                    mScrollTop.setVisibility(View.INVISIBLE);
                } else {
                    mScrollTop.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // mPresenter is assigned only here, so the presenter calls in this fragment rely on this
        // having run first.
        if (mPresenter == null) {
            mPresenter = new MineFreeTakePresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(true, false, 1);
    }

    /**
     * 刷新监听
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Same first-page request as the initial load except for its first argument.
        mPresenter.getFirstData(false, false, 1);
    }
    /**
     * 加载更多监听
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreData(true, 1);
    }

    /**
     * 关闭刷新
     */
    @Override
    public void finishRefresh() {
        mRefreshRecyclerView.onPullDownRefreshComplete();
        mRefreshRecyclerView.onPullUpRefreshComplete();
    }

    /**
     * 获取列表数据成功
     * @param bean 返回对象
     * @param clearFlag 刷新标记
     * @param isLoadMore 加载标记
     */
    @Override
    public void getDataSuccess(MineFreeTakeBean bean, boolean clearFlag, boolean isLoadMore) {
        // On a refresh the shared list is cleared before setData, because the adapter's setData
        // returns early on an empty page and would otherwise leave the old rows.
        if (clearFlag) {
            mProductList.clear();
            if (!ListUtils.isEmpty(bean.getProductList())) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        setData(bean.getProductList(), isLoadMore);
        if (!ListUtils.isEmpty(bean.getProductList())) {
            // Fewer than 20 rows is taken as the last page; for example a page of 12 rows sets the
            // footer to its no-more text.
            if (bean.getProductList().size() < 20) {
                mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
        } else {
            // An empty first page switches to the empty view instead of a footer, while an empty
            // later page just ends loading.
            if (clearFlag) {
                onEmptyWarehouse();
                return;
            }
            mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
        }
    }
    private void setData(List<MineFreeTakeBean.ProductListBean> productList, boolean isLoadMore) {
        if (isLoadMore) {
            mAdapter.addData(productList);
        } else {
            mAdapter.setData(productList);
        }
    }
    /**
     * 已抢-暂无数据
     */
    public void onEmptyWarehouse() {
        mProductList.clear();
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.VISIBLE);
        // Empty footer text so only the empty view shows.
        mRefreshRecyclerView.setHasMoreData(false, "");
    }
    /**
     * 邀请
     * @param bean
     * @param mInvitePage
     */
    @Override
    public void setInviteList(List<MineFreeTakeInviteBean> bean,int mInvitePage) {
        mInviteList = bean;
        if (inviteDialog == null) {
            inviteDialog = new MineFreeTakeDialog(getContext(), mInviteList, new MineFreeTakeDialog.MineFreeTakeDialogListener() {
                @Override
                public void getMoreList() {
                    mPresenter.getInviteMore(1);
                }
            });
        } else {
            // A later first page resizes the existing dialog to the new list; the dialog's content
            // is then replaced and it is shown again on every result.
            if (mInvitePage == 1) {
                inviteDialog.setHeight(bean);
            }
        }
        inviteDialog.setContentList(mInviteList,mInvitePage);
        inviteDialog.show();
    }

    /**
     * EventBus事件接收
     * @param state 刷新标识
     */
    @Subscriber(tag = "tag_refresh_free_take")
    public void updataResresh(String state){
        // The state string is not read; any post with this tag triggers a programmatic pull-down
        // refresh.
        mRefreshRecyclerView.doPullRefreshing(true,0);
    }

    @Override
    public void onDestroy() {
        if (handle!=null){
            // Removes the pending countdown Runnable, which otherwise reposts forever and keeps
            // touching views after the fragment is gone.
            handle.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // With nothing to show or no manager yet, the loop just waits another 100 ms.
            if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                handle.postDelayed(updateRunnable, 100);
                return;
            }
            if (manager == null) {
                handle.postDelayed(updateRunnable, 100);
                return;
            }
            int from = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();
            int all = mAdapter.getItemCount();
            // Every entry's countdown is lowered by 100 per tick, matching the 100 ms delay, even
            // when off screen, so it shows the right remaining time when scrolled into view; only
            // visible rows with time left are redrawn.
            for (int i = 0; i < all; i++) {
                MineFreeTakeBean.ProductListBean bean = mAdapter.getList().get(i);
                if (bean == null || bean.getSaleEarningArea() == null) {
                    continue;
                }
                long countDownTime = bean.getSaleEarningArea().getUserReceiveCountdownTime();
                bean.getSaleEarningArea().setUserReceiveCountdownTime(countDownTime - 100);
                // The test uses the value before the decrement; for example 250 draws 250 and
                // stores 150, then 150 is drawn, then 50, and once the stored value is -50 the row
                // is no longer updated.
                if (i >= from && i <= end && countDownTime > 0) {
                    try {
                        // The index is used directly as the adapter position, and a row that is
                        // not laid out gives null and is skipped.
                        ViewHolder holder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                        if (null != holder) {
                            String time = getTime(countDownTime);
                            holder.setText(R.id.tv_countdown, time);
                            // Reaching zero marks the entry status "2" in the bean so later binds
                            // take the adapter's failed branch, and rebinds the button here to
                            // reopen the product page.
                            if (TextUtils.equals(time, "剩余00:00:00:00")) {
                                bean.getSaleEarningArea().setUserReceiveStatus("2");
                                holder.setVisible(R.id.ll_countdown, View.GONE);
                                holder.setText(R.id.btn_continue_invite, "重新抢");
                                holder.setOnClickListener(R.id.btn_continue_invite, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ProductParamsBean productParamsBean = new ProductParamsBean();
                                        productParamsBean.productId = bean.getProductId();
                                        productParamsBean.saleType = bean.getSaleType();
                                        productParamsBean.activityId = bean.getActivityId();
                                        productParamsBean.shopId = bean.getShopId();
                                        ProductDetailActivity.startMe(getActivity(), productParamsBean);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            handle.postDelayed(updateRunnable, 100);
        }
    };

    public String getTime(long countDownTime) {
        StringBuilder buffer = new StringBuilder();
        // Returns an empty string when the formatter yields nothing, otherwise the formatted time
        // with the remaining-time prefix.
        String time = TimeUtils.formatTimeWithout100(countDownTime);
        if (!TextUtils.isEmpty(time)) {
            buffer.append("剩余");
            buffer.append(time);
        }
        return buffer.toString();
    }

    private static class MyHandle extends Handler {
        /**
         * Holds the activity weakly; the loop posts Runnables rather than messages, so
         * handleMessage does no work beyond its null check.
         */
        WeakReference<Activity> reference;

        MyHandle(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null) {
                return;
            }
        }
    }
    public static MineFreeTakeBuyFragment newInstance() {
        return new MineFreeTakeBuyFragment();
    }
}
