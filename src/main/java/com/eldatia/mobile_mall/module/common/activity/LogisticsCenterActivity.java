/*
 * Shows logistics notifications in a pull-to-refresh list backed by the presenter and a local
 * message database. When started with type "1", it first reads the stored max ids for categories
 * "1", "2" and "3" inside an async database transaction. It sends them to the presenter, stores
 * the returned data, and only then loads the first page; any other type loads the first page
 * directly. Pulling down fetches new messages from the network, puts them at the top of the list
 * and buffers them. Pulling up loads the next page. When the activity is destroyed, the buffered
 * messages and the latest max id are written to the database under category "3".
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.greendao.DbManager;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.eldatia.mobile_mall.module.common.adapter.LogisticsCenterAdapter;
import com.eldatia.mobile_mall.module.common.presenter.LogisticsCenterPresenter;
import com.eldatia.mobile_mall.module.common.view.ILogisticsCenterView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流通知
 */
public class LogisticsCenterActivity extends BasicActivity implements ILogisticsCenterView {

    /**
     * Supplies the inner RecyclerView and the pull-down and pull-up callbacks.
     */
    private PullToRefreshRecyclerView mRecyclerViewParent;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter; it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<MessageCenterListBean> mMessageList;
    /**
     * Collects only the messages fetched by pull-down, so onDestroy can persist them; it is never
     * cleared while the activity lives.
     */
    private List<MessageCenterListBean> mMessageListNet = new ArrayList<>();
    private LinearLayout mLayoutEmpty;
    private LogisticsCenterPresenter mPresenter;
    private LogisticsCenterAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWapper;
    /**
     * The last non-null network result; its max id is saved in updateDB.
     */
    private MessageCenterBean mMessageCenterEntity;
    /**
     * These two values are kept so the pull-down callbacks can re-apply the footer state that
     * paging has set.
     */
    private boolean isHasMoreData = true;
    private String noMoreDataTip = "";
    /**
     * Only "1" starts the sync; startMe sends no extra, so type becomes null and "1".equals(null)
     * is false.
     */
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_logistics_center);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        type = intent.getStringExtra("type");
    }

    @Override
    public void initView() {
        mRecyclerViewParent = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView = mRecyclerViewParent.getRefreshableView();

        mLayoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        mLayoutEmpty.setVisibility(View.GONE);
        TextView tipBt = (TextView) mLayoutEmpty.findViewById(R.id.tv_tip1);
        tipBt.setText("暂无物流消息");
        TextView descTv = (TextView) mLayoutEmpty.findViewById(R.id.tv_tip2);
        descTv.setText("抱歉，暂无物流消息");
    }

    @Override
    public void bindData() {
        setTitle("物流通知");

        mMessageList = new ArrayList<MessageCenterListBean>();
        mAdapter = new LogisticsCenterAdapter(this, R.layout.item_logistics_message, mMessageList);
        mAdapter.setOnMessageReadListener(new LogisticsCenterAdapter.OnMessageReadListener() {
            @Override
            public void onMessageRead(MessageCenterListBean bean) {
                mPresenter.markMessageRead(bean);
            }
        });
        // The RecyclerView and the scroll-load footer both use the wrapper, while list changes are
        // reported to the wrapped mAdapter.
        mHeaderAndWapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndWapper.setDataSetChangeObserver();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mHeaderAndWapper);
        // Enables loading as the user scrolls to the end, which arrives in onPullUpToRefresh.
        mRecyclerViewParent.setScrollLoadEnabled(true, mHeaderAndWapper);
        if ("1".equals(type)) {
            // Sets the database file name from the user's phone before any helper query, so the
            // reads below use that user's file.
            MallApplication.DB_NAME = UserOperation.getInstance().getUserPhone() + ".db";
            // runInTx runs the block on the async session, so the presenter call is made off the
            // UI thread.
            DbManager.getAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    String maxId1 = MessageCenterHelper.getMaxId("1");
                    String maxId2 = MessageCenterHelper.getMaxId("2");
                    String maxId3 = MessageCenterHelper.getMaxId("3");
                    mPresenter.getMessageCenterData(maxId1, maxId2, maxId3);
                }
            });
        } else {
            // Same arguments as the first load after a sync; pull-up passes (false, true).
            mPresenter.getLogtisticsMessageList(true, false);
        }
    }

    @Override
    public void setListener() {
        mRecyclerViewParent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while a fling settles and resumed when idle or dragging.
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
        });
        mRecyclerViewParent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down takes the network path, which answers through getMessageNetSucces or
                // getMessageNetFailed.
                mPresenter.getLogisticMessageNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.getLogtisticsMessageList(false, true);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily once, so repeated calls return the same presenter.
        if (mPresenter == null) {
            mPresenter = new LogisticsCenterPresenter(this, this);
        }
        return mPresenter;
    }

    //更新数据库
    private void updateDB() {
        // The max id is stored only when a network result exists and its id is non-empty.
        if (mMessageCenterEntity != null && !TextUtils.isEmpty(mMessageCenterEntity.getMaxId())) {
            MessageCenterHelper.updateMaxId("3", mMessageCenterEntity.getMaxId());
        }

        if (!ListUtils.isEmpty(mMessageListNet)) {
            MessageCenterHelper.insertMessage("3", mMessageListNet, true);
        }

    }

    @Override
    protected void onDestroy() {
        // Persists data before super.onDestroy, while the fields still hold the session's results.
        updateDB();
        super.onDestroy();
    }

    /**
     * Completes both directions because this callback cannot tell which pull started the load.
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


    @Override
    public void getMessageListResult(List<MessageCenterListBean> listBeans, boolean isLoadMore) {
        loadComplete();
        // Empty first page shows the empty layout; empty later pages return silently and leave the
        // footer state as it is.
        if (ListUtils.isEmpty(listBeans) && mPresenter.getCurrentPage() == 0) {
            showEmptyLayout();
            return;
        }
        if (ListUtils.isEmpty(listBeans))
            return;


        hideEmptyLayout();
        // A first-page load replaces the list; a load-more appends to it.
        if (!isLoadMore) {
            mMessageList.clear();
        }
        mMessageList.addAll(listBeans);
        mAdapter.notifyDataSetChanged();


        // Fewer than 20 items marks the last page. For example, 3 items on page 0 gives a list
        // size of 3, which is below 5, so the tip is blank. 12 items on page 0 shows the tip.
        // isHasMoreData is never set back to true afterward.
        if (listBeans != null && listBeans.size() < 20) {
            if (mPresenter.getCurrentPage() == 0 && mMessageList.size() < 5) {
                noMoreDataTip = "";
            } else {
                noMoreDataTip = "暂无更多物流消息";
            }

            isHasMoreData = false;
            mRecyclerViewParent.setHasMoreData(false, noMoreDataTip);
        }

    }

    @Override
    public void markReadSuccess(MessageCenterListBean bean) {
        // Flags the bean as read with "1" and stores it; the adapter is not notified here.
        bean.setIsRead("1");
        MessageCenterHelper.updateData(bean);
    }

    @Override
    public void getMessageNetFailed() {
        loadComplete();
        // Restores the footer state that was saved when paging last ended.
        mRecyclerViewParent.setHasMoreData(isHasMoreData, noMoreDataTip);
    }

    @Override
    public void getMessageNetSucces(MessageCenterBean messageCenterBean) {
        loadComplete();
        mRecyclerViewParent.setHasMoreData(isHasMoreData, noMoreDataTip);
        // A null result keeps the previous entity, so updateDB still sees it.
        if (messageCenterBean != null) {
            mMessageCenterEntity = messageCenterBean;
        }

        //数据刷新

        if (messageCenterBean != null && !TextUtils.isEmpty(messageCenterBean.getNotices())) {
            // Notices arrive as a JSON array string, which is parsed into beans.
            List<MessageCenterListBean> listMessage = JSON.parseArray(messageCenterBean.getNotices(), MessageCenterListBean.class);
            if (!ListUtils.isEmpty(listMessage)) {
                mMessageListNet.addAll(listMessage);
                // New items go to index 0 in parsed order and are also buffered in
                // mMessageListNet.
                mMessageList.addAll(0, listMessage);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessageCenterData(String json) {
        try {
            // Whether parsing and insertion succeed or throw, the first page is loaded, so the
            // list always appears after a sync attempt.
            List<MessageCenterBean> list = JSON.parseArray(json, MessageCenterBean.class);

            GreenDaoUtils.insertDBData(list);
            mPresenter.getLogtisticsMessageList(true, false);
        } catch (Exception e) {
            mPresenter.getLogtisticsMessageList(true, false);
        }
    }

    @Override
    public void onMessageCenterDataFail() {
        // A failed sync still loads the list from the presenter.
        mPresenter.getLogtisticsMessageList(true, false);
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, LogisticsCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing "1" makes the screen sync message-center data before loading.
     */
    public static void startMeByType(Context context, String type) {
        Intent intent = new Intent(context, LogisticsCenterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
