/*
 * Shows a paged list of free-take products, each with a live countdown, and opens invite lists in
 * a dialog. initView registers with EventBus, sets up the RecyclerView inside a pull-to-refresh
 * view, and calls initData to wrap the adapter and start a 100 ms ticker. The first load happens
 * on first visibility, pull down reloads page one, and pull up appends. The presenter answers
 * through getDataSuccess, finishRefresh and setInviteList. The other methods use mPresenter, so
 * getPresenter must run before them, and onDestroy stops the ticker and unregisters from EventBus.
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

public class MineFreeTakeNewFragment extends BasicFragment implements IMineFreeTakeView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * This is both the ticker's delay and the amount taken off each countdown per tick, so
     * countdowns follow elapsed milliseconds.
     */
    public static final int COUNT_DOWN_TIME = 100;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private RecyclerView mRecyclerView;
    private MineFreeTakeAdapter mAdapter;
    /**
     * The adapter is built over this list, and the countdown ticker walks the adapter's items.
     */
    private List<MineFreeTakeBean.ProductListBean> mProductList;
    private MineFreeTakeDialog inviteDialog;
    private List<MineFreeTakeInviteBean> inviteList;
    private LinearLayout mEmptyView;
    private ImageView mScrollTop;
    /**
     * Set on the first visible load so that onVisible loads data only once per fragment instance.
     */
    private boolean mIsLoad;

    private MineFreeTakePresenter mPresenter;

    private LinearLayoutManager manager;
    private MyHandle handle;

    @Override
    public View initView() {
        EventBus.getDefault().register(this);
        View view = View.inflate(getActivity(), R.layout.fragment_mine_free_take_new, null);
        mScrollTop = (ImageView) view.findViewById(R.id.iv_scroll_top);
        mEmptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        refreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.list_mine_free_take);
        mRecyclerView = refreshRecyclerView.getRefreshableView();
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        initData();
        return view;
    }

    private void initData() {
        mProductList = new ArrayList<>();
        mAdapter = new MineFreeTakeAdapter(getActivity(), R.layout.item_recyclerview_mine_free_take, mProductList);
        mAdapter.setFlag(0);
        mAdapter.setOnInviteListener(new MineFreeTakeAdapter.OnInviteListener() {
            @Override
            public void onClick(int index) {
                // Rows without a sale-earning area do nothing on invite; otherwise its activity
                // and free-take ids ask the presenter for the first page of invites.
                if (mProductList.get(index).getSaleEarningArea() != null) {
                    mPresenter.getInviteFirst(true, mProductList.get(index).getSaleEarningArea().getActivityId(), mProductList.get(index).getSaleEarningArea().getFreeTakeId(), 0);
                }
            }
        });
        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.setDataSetChangeObserver();
        manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        // Scroll loading is given the wrapper, not the raw adapter, because the wrapper is what
        // the RecyclerView shows.
        refreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndFooterWrapper);

        handle = new MyHandle(getActivity());
        // Starts the ticker; updateRunnable reposts itself, so it runs until onDestroy clears the
        // handler.
        handle.postDelayed(updateRunnable, COUNT_DOWN_TIME);

    }

    /**
     * Holds the activity only weakly and is used here just to post updateRunnable.
     */
    private static class MyHandle extends Handler {
        WeakReference<Activity> reference;

        MyHandle(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (reference == null) {

            }
        }
    }

    // Counts every item's countdown down and refreshes the visible ones
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getItemCount() > 0 && manager != null) {
                int firstIndex = manager.findFirstVisibleItemPosition();
                int lastIndex = manager.findLastVisibleItemPosition();
                int count = mAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    final MineFreeTakeBean.ProductListBean bean = (MineFreeTakeBean.ProductListBean) mAdapter.getList().get(i);
                    if (bean != null && bean.getSaleEarningArea() != null) {
                        // Stored values drop on every tick for all rows, even off-screen ones,
                        // while rows show the value from before the tick: 5000 is stored as 4900
                        // and displayed as getTime(5000).
                        long time = bean.getSaleEarningArea().getUserReceiveCountdownTime();
                        bean.getSaleEarningArea().setUserReceiveCountdownTime(time - COUNT_DOWN_TIME);
                        // Only rows between the first and last visible positions are redrawn; a
                        // row whose holder is not bound gets a null holder and is skipped.
                        if (i >= firstIndex && i <= lastIndex) {
                            if (time > 0) {
                                try {
                                    ViewHolder vh = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                                    if (vh != null) {
                                        String countDownTime = getTime(time);
                                        vh.setText(R.id.tv_countdown, countDownTime);
                                        // When the formatted time reaches all zeros, the row
                                        // changes state: status "2", countdown hidden, button
                                        // relabelled, and a click opens product detail for this
                                        // product.
                                        if (TextUtils.equals(countDownTime, "剩余00:00:00:00")) {
                                            bean.getSaleEarningArea().setUserReceiveStatus("2");
                                            vh.setVisible(R.id.ll_countdown, View.GONE);
                                            vh.setText(R.id.btn_continue_invite, "重新抢");
                                            vh.setOnClickListener(R.id.btn_continue_invite, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ProductParamsBean bean1 = new ProductParamsBean();
                                                    bean1.productId = bean.getProductId();
                                                    bean1.saleType = bean.getSaleType();
                                                    bean1.activityId = bean.getActivityId();
                                                    bean1.shopId = bean.getShopId();
                                                    ProductDetailActivity.startMe(getActivity(), bean1);
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
            handle.postDelayed(updateRunnable, COUNT_DOWN_TIME);
        }
    };

    @Override
    public void onVisible() {
        if (!mIsLoad) {
            mIsLoad = true;
            mPresenter.getFirstData(true, false, 0);
        }
    }

    @Override
    public void bindData() {
        // Covers the case where the fragment is already visible when data is bound, so the first
        // load still runs.
        if (mIsVisible) {
            onVisible();
        }
    }

    @Override
    public void setListener() {
        mScrollTop.setOnClickListener(this);
        refreshRecyclerView.setOnRefreshListener(this);

        refreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 0
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:  // 1
                        FrescoUtils.resume();
                        break;
                    // While a fling settles, Fresco image loading is paused; it resumes once the
                    // list is idle or dragged again.
                    case RecyclerView.SCROLL_STATE_SETTLING:// 2
                        //控制fresco图片滑动不加载
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);
                // Despite its name, this holds the first visible position; the scroll-to-top icon
                // shows once two or more items have scrolled past the top.
                int lastPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (lastPosition < 2) {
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
        if (mPresenter == null) {
            mPresenter = new MineFreeTakePresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(true, false, 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull down reloads page one without the full-screen loading flag that
        // reloadDataIfNetworkError passes as true.
        mPresenter.getFirstData(false, false, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreData(true, 0);
    }

    @Override
    public void finishRefresh() {
        refreshRecyclerView.onPullDownRefreshComplete();
        refreshRecyclerView.onPullUpRefreshComplete();
    }

    @Override
    public void getDataSuccess(MineFreeTakeBean bean, boolean isRefresh, boolean loadMore) {
        if (isRefresh) {
            // A refresh starts from an empty list and hides the empty view only when the new page
            // has items.
            mProductList.clear();
            if (!ListUtils.isEmpty(bean.getProductList())) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        setData(bean.getProductList(), loadMore);
        boolean hasMore = true;
        if (!ListUtils.isEmpty(bean.getProductList())) {
            // A page shorter than 20 means the end was reached: 12 items shows the no-more footer,
            // while exactly 20 leaves the footer as it was so pull up can ask again.
            if (bean.getProductList().size() < 20) {
                hasMore = false;
                refreshRecyclerView.setHasMoreData(hasMore, "暂无更多商品");
            }
        } else {
            // An empty first page shows the empty view and returns early; an empty page on
            // load-more only marks the end.
            if (isRefresh) {
                hasMore = false;
                onEmptyWarehouse();
                return;
            }
            hasMore = false;
            refreshRecyclerView.setHasMoreData(hasMore, "暂无更多商品");
        }
    }

    private void setData(List<MineFreeTakeBean.ProductListBean> list, boolean isLoadMore) {
        // Load-more appends to the shown rows; any other result replaces them.
        if (isLoadMore) {
            mAdapter.addData(list);
        } else {
            mAdapter.setData(list);
        }
    }

    public void onEmptyWarehouse() {
        mProductList.clear();
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.VISIBLE);
        // Turns off further pull-up loading and shows no footer text.
        refreshRecyclerView.setHasMoreData(false, "");
    }

    @Override
    public void setInviteList(List<MineFreeTakeInviteBean> list, int page) {
        inviteList = list;
        // The dialog is made once, and its more-list callback fetches further invite pages; later
        // results reuse it, and only a fresh page 1 resets its height.
        if (inviteDialog == null) {
            inviteDialog = new MineFreeTakeDialog(getContext(), inviteList, new MineFreeTakeDialog.MineFreeTakeDialogListener() {
                @Override
                public void getMoreList() {
                    mPresenter.getInviteMore(0);
                }
            });
        } else {
            if (page == 1) {
                inviteDialog.setHeight(list);
            }
        }
        // Every result, first page or not, replaces the dialog content for that page and shows the
        // dialog.
        inviteDialog.setContentList(inviteList, page);
        inviteDialog.show();
    }

    // 获取倒计时
    public String getTime(long timeFlag) {
        StringBuilder time = new StringBuilder();
        String countDownValue = TimeUtils.formatTimeWithout100(timeFlag);
        // If TimeUtils gives an empty string, getTime returns an empty string with no prefix.
        if (!TextUtils.isEmpty(countDownValue)) {
            time.append("剩余");
            time.append(countDownValue);
        }
        return time.toString();
    }

    @Override
    public void onDestroy() {
        if (handle != null) {
            // Passing null removes every pending post, which stops the countdown ticker.
            handle.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "tag_refresh_free_take")
    public void updataResresh(String from) {
        // Another screen posting the "tag_refresh_free_take" event starts a pull refresh right
        // away.
        refreshRecyclerView.doPullRefreshing(true, 0L);
    }

    public static MineFreeTakeNewFragment newInstance() {
        return new MineFreeTakeNewFragment();
    }
}
