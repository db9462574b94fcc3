/*
 * Shows promotion notices in a pull-to-refresh list backed by a local message store and a
 * presenter. When the intent carries type "1", it first fetches message-center data for categories
 * "1", "2" and "3" and stores it; otherwise it only reads the highest stored id for category "2".
 * The first page then comes from the database. Pulling up appends older pages, and pulling down
 * asks for notices newer than mMaxId and puts them on top. Notices pulled down and the latest id
 * are kept in fields and written back under category "2" in onDestroy.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import com.eldatia.mobile_mall.module.common.adapter.SalesPromotionAdapter;
import com.eldatia.mobile_mall.module.common.adapter.SalesPromotionItem;
import com.eldatia.mobile_mall.module.common.presenter.SalesPromotionPresenter;
import com.eldatia.mobile_mall.module.common.view.ISalesPromotionView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动促销
 */

public class SalesPromotionActivity extends BasicActivity implements ISalesPromotionView, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private SalesPromotionPresenter mPresenter;
    private PullToRefreshRecyclerView mPullRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayout layoutEmpty;
    private SalesPromotionAdapter mAdapter;
    /**
     * Backing list shared with the adapter; handList appends to it and handNewList prepends, and
     * the wrapper is notified after each change.
     */
    private ArrayList<MessageCenterListBean> mDatas;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    /**
     * Highest known notice id for category "2", sent on pull-down so the presenter asks only for
     * newer notices; replaced only when a fetch returns a non-empty id.
     */
    private String mMaxId;
    /**
     * Collects every notice fetched by pull-down during this screen's life so onDestroy can insert
     * them into the store in one call.
     */
    private ArrayList<MessageCenterListBean> mNewMessage;
    /**
     * Compared through "1".equals, so a missing extra (null) takes the local-only path in
     * bindData.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_sales_promotion);
    }

    @Override
    public void getDataFromIntent(final Intent intent) {
        type = intent.getStringExtra("type");
    }

    @Override
    public void initView() {
        mPullRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullRecyclerView);
        mRecyclerView = mPullRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        initHeaderAndFooter();
    }

    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mNewMessage = new ArrayList<>();
        mAdapter = new SalesPromotionAdapter(this, mDatas);
        // The wrapper, not mAdapter, is installed on the RecyclerView and given to the scroll
        // loader, so list changes are announced through mHeaderAndWrapper.
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setLoadingTxt("加载活动促销数据");

    }

    @Override
    public void bindData() {
        setTitle("活动促销");
        // Type "1" first refreshes the store from the server; the else path reads only what is
        // already stored.
        if ("1".equals(type)) {
            // Sets the shared database name from the current user's phone before the store is read
            // below.
            MallApplication.DB_NAME = UserOperation.getInstance().getUserPhone() + ".db";
            DbManager.getAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    String orderNotice = MessageCenterHelper.getMaxId("1");
                    String activityNotice = MessageCenterHelper.getMaxId("2");
                    String industryNotice = MessageCenterHelper.getMaxId("3");
                    // The three max ids let the presenter ask only for entries past what is
                    // stored; the answer arrives in onMessageCenterData or
                    // onMessageCenterDataFail.
                    mPresenter.getMessageCenterData(orderNotice, activityNotice, industryNotice);
                }
            });
        } else {
            mMaxId = MessageCenterHelper.getMaxId("2");
            // true asks for the first page from the database; results come back in loadSuccess.
            mPresenter.loadFormDb(true);
        }

    }

    @Override
    public void setListener() {
        mPullRecyclerView.setOnRefreshListener(this);
        mAdapter.setMessageClickListener(new SalesPromotionItem.MessageClickListener() {
            @Override
            public void onMessageClick(MessageCenterListBean item) {
                mPresenter.upDate(item);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null)
            mPresenter = new SalesPromotionPresenter(this, this);
        return mPresenter;
    }

    @Override
    public void markSuccess(MessageCenterListBean item) {
        item.setIsRead("1");
        MessageCenterHelper.updateData(item);
    }

    @Override
    public void loadSuccess(List<MessageCenterListBean> list, boolean moreData, int selectCount) {
        loadComplete();
        if (moreData) {//有更多数据
            if (!ListUtils.isEmpty(list)) {
                if (list.size() < 20) {
                    mPullRecyclerView.setHasMoreData(false, "没有更多信息了");
                }
                handList(list);
                mHeaderAndWrapper.notifyDataSetChanged();
            } else {
                if (selectCount == 0) {
                    layoutEmpty.setVisibility(View.VISIBLE);
                    mPullRecyclerView.setHasMoreData(false, "");
                } else {
                    layoutEmpty.setVisibility(View.GONE);
                    mPullRecyclerView.setHasMoreData(false, "没有更多信息了");
                }
            }
        }
    }

    @Override
    public void onNewMessage(MessageCenterBean bean) {
        loadComplete();
        if (bean != null) {
            // An empty maxId keeps the previous value, so the next pull-down still asks from the
            // last known point.
            if (!TextUtils.isEmpty(bean.getMaxId())) {
                mMaxId = bean.getMaxId();
            }

            if (!TextUtils.isEmpty(bean.getNotices())) {
                List<MessageCenterListBean> beanList = JSON.parseArray(bean.getNotices(), MessageCenterListBean.class);
                if (!ListUtils.isEmpty(beanList)) {
                    mNewMessage.addAll(beanList);
                    handNewList(beanList);
                    // New notices are inserted at the head, so the list jumps to the top to show
                    // them.
                    mRecyclerView.scrollToPosition(0);
                    mHeaderAndWrapper.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onNewMessageFail() {
        loadComplete();
    }

    /**
     * Prepends a batch in its original order. Inserting at index 0 from last to first turns [a, b,
     * c] into c, then b before c, then a before b, giving a, b, c ahead of the old items.
     */
    private void handNewList(List<MessageCenterListBean> list) {
        if (ListUtils.isEmpty(list))
            return;
        int index = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            MessageCenterListBean bean = list.get(i);
            mDatas.add(index, bean);
        }

    }

    /**
     * Ends both the pull-down and pull-up indicators, because the load callbacks call this
     * whichever gesture began the load.
     */
    private void loadComplete() {
        mPullRecyclerView.onPullDownRefreshComplete();
        mPullRecyclerView.onPullUpRefreshComplete();
    }

    private void handList(List<MessageCenterListBean> list) {
        if (ListUtils.isEmpty(list))
            return;
        for (MessageCenterListBean bean : list) {
            mDatas.add(bean);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getNewMessage(mMaxId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.loadFormDb(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenterHelper.updateMaxId("2", mMaxId);
        MessageCenterHelper.insertMessage("2", mNewMessage,true);

    }

    @Override
    public void onMessageCenterData(String result) {
        // Whether parsing and inserting succeed or throw, the max id is re-read and the first page
        // loaded, so the screen still fills from stored data.
        try {
            List<MessageCenterBean> insertDatas = JSON.parseArray(result, MessageCenterBean.class);
            GreenDaoUtils.insertDBData(insertDatas);
            mMaxId = MessageCenterHelper.getMaxId("2");
            mPresenter.loadFormDb(true);
        } catch (Exception ignore) {
            mMaxId = MessageCenterHelper.getMaxId("2");
            mPresenter.loadFormDb(true);
        }
    }

    @Override
    public void onMessageCenterDataFail() {
        // A failed fetch falls back to stored data, the same as the path without a type.
        mMaxId = MessageCenterHelper.getMaxId("2");
        mPresenter.loadFormDb(true);
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, SalesPromotionActivity.class));
    }

    /**
     * Passing "1" as type makes the screen fetch message-center data before it shows stored
     * notices.
     */
    public static void startMeByType(Context context, String type) {
        Intent intent = new Intent(context, SalesPromotionActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


}
