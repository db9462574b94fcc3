/*
 * Lists notices in a pull-to-refresh list: pull-down passes mMaxId to the presenter's new-message
 * request, and pull-up pages further notices out of the local database. With type "1" it first
 * fetches message-center data for three categories, stores it in the database and then loads from
 * there; other launches read the database at once. Each notice is placed in mDatas behind a header
 * row carrying its start time, appended for database pages and prepended for new messages. On
 * destroy, the latest max id and the notices received during the session are written back for
 * category "1".
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.eldatia.mobile_mall.module.common.adapter.NoticeCenterAdapter;
import com.eldatia.mobile_mall.module.common.adapter.NoticeMessageItem;
import com.eldatia.mobile_mall.module.common.presenter.NoticeCenterViewPresenter;
import com.eldatia.mobile_mall.module.common.view.INoticeCenterView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeCenterActivity extends BasicActivity implements INoticeCenterView,
    PullToRefreshBase.OnRefreshListener<RecyclerView> {

  private PullToRefreshRecyclerView mPullRecyclerView;
  private RecyclerView mRecyclerView;

  private NoticeCenterViewPresenter mPresenter;
  private HeaderAndFooterWrapper mHeaderAndWrapper;
  private NoticeCenterAdapter mAdapter;
  /**
   * Notices received through pull-down in this session, saved to the database in onDestroy.
   */
  private ArrayList<MessageCenterListBean> mNewMessage;
  /**
   * Adapter rows, in which every notice is preceded by a header row with itemType 1.
   */
  private ArrayList<MessageCenterListBean> mDatas;
  /**
   * Passed to getNewMessage on each pull-down; it is read from the database at start and replaced
   * by any non-empty maxId that a response carries.
   */
  private String mMaxId = "";
  String mTitle;
  private String type = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContent(R.layout.activity_notice_center);
  }

  @Override
  public void initView() {
    mPullRecyclerView = findViewById(R.id.pullRecyclerView);
    mRecyclerView = mPullRecyclerView.getRefreshableView();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    initHeaderAndFooter();
  }

  private void initHeaderAndFooter() {
    mNewMessage = new ArrayList<>();
    mDatas = new ArrayList<>();
    mAdapter = new NoticeCenterAdapter(this, mDatas);
    mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
    mRecyclerView.setAdapter(mHeaderAndWrapper);
    mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    mPullRecyclerView.setLoadingTxt("加载公告数据");
  }

  @Override
  public void getDataFromIntent(Intent intent) {
    // Either extra may be absent, since startMe sets only title and startMeByType only type.
    mTitle = intent.getStringExtra("title");
    type = intent.getStringExtra("type");
  }

  @Override
  public void bindData() {
    setTitle(TextUtils.isEmpty(mTitle) ? "示例公告" : mTitle);
    // Sets the database name from the user's phone before any lookup, reads the max ids of
    // categories "1", "2" and "3" in one transaction on the async session and passes them to
    // getMessageCenterData; the answer arrives in onMessageCenterData or its fail callback.
    if ("1".equals(type)) {
      MallApplication.DB_NAME = UserOperation.getInstance().getUserPhone() + ".db";
      DbManager.getAsyncSession().runInTx(new Runnable() {
        @Override
        public void run() {
          String maxIdBuy = MessageCenterHelper.getMaxId("1");
          String maxIdLogistics = MessageCenterHelper.getMaxId("2");
          String maxIdBusiness = MessageCenterHelper.getMaxId("3");
          mPresenter.getMessageCenterData(maxIdBuy, maxIdLogistics, maxIdBusiness);
        }
      });

    } else {
      // Other launches skip the server and load from the database with true, while a later pull-up
      // passes false.
      mMaxId = MessageCenterHelper.getMaxId("1");
      mPresenter.loadFormDb(true);
    }
  }

  @Override
  public void setListener() {
    mPullRecyclerView.setOnRefreshListener(this);
    mAdapter.setMessageClickListener(new NoticeMessageItem.MessageClickListener() {
      @Override
      public void onMessageClick(MessageCenterListBean item) {
        // Tapping a notice asks the presenter to mark it read; markSuccess then updates the row
        // and the database.
        mPresenter.markRead(item);
      }
    });
  }

  /**
   * Created lazily; bindData and the refresh callbacks use mPresenter directly, so this must have
   * run before them.
   */
  @Override
  public BasePresenter getPresenter() {
    if (mPresenter == null) {
      mPresenter = new NoticeCenterViewPresenter(this, this);
    }
    return mPresenter;
  }

  @Override
  public void loadSuccess(List<MessageCenterListBean> list, boolean isHit) {
    loadComplete();
    if (isHit) {
      if (!ListUtils.isEmpty(list)) {
        if (list.size() < 20) {
          mPullRecyclerView.setHasMoreData(false, "没有更多信息了");
        }
        handList(list);
        mHeaderAndWrapper.notifyDataSetChanged();
      } else {
        mPullRecyclerView.setHasMoreData(false, "没有更多信息了");
      }
    }
  }

  private void loadComplete() {
    mPullRecyclerView.onPullDownRefreshComplete();
    mPullRecyclerView.onPullUpRefreshComplete();
  }

  @Override
  public void markSuccess(MessageCenterListBean data) {
    // Flips the in-memory item first so the list redraws at once, then persists the same object.
    data.setIsRead("1");
    mHeaderAndWrapper.notifyDataSetChanged();
    MessageCenterHelper.updateData(data);
  }

  @Override
  public void onNewMessage(MessageCenterBean bean) {
    loadComplete();
    // A non-empty maxId advances mMaxId even when no notices came with it; the notices arrive as a
    // JSON string parsed into beans.
    if (null != bean) {
      if (!TextUtils.isEmpty(bean.getMaxId())) {
        mMaxId = bean.getMaxId();
      }
      if (!TextUtils.isEmpty(bean.getNotices())) {
        List<MessageCenterListBean> list = JSON
            .parseArray(bean.getNotices(), MessageCenterListBean.class);
        if (!ListUtils.isEmpty(list)) {
          mNewMessage.addAll(list);
          handNewList(list);
          // New rows go on top, so the list jumps there to show them.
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

  @Override
  public void onMessageCenterData(String json) {
    // Whether parsing and insertion succeed or fail, the list is then loaded from the database, so
    // a bad response still shows the stored notices.
    try {
      List<MessageCenterBean> datas = JSON.parseArray(json, MessageCenterBean.class);
      GreenDaoUtils.insertDBData(datas);
      mMaxId = MessageCenterHelper.getMaxId("1");
      mPresenter.loadFormDb(true);
    } catch (Exception e) {
      mMaxId = MessageCenterHelper.getMaxId("1");
      mPresenter.loadFormDb(true);
    }
  }

  @Override
  public void onMessageCenterDataFail() {
    mMaxId = MessageCenterHelper.getMaxId("1");
    mPresenter.loadFormDb(true);
  }

  /**
   * Walks the list backwards and inserts the item and then its header at index 0, so the batch
   * keeps its order at the top: new A and B before old rows give header A, A, header B, B, then
   * the old rows.
   */
  private void handNewList(List<MessageCenterListBean> list) {
    if (ListUtils.isEmpty(list)) {
      return;
    }
    for (int i = list.size() - 1; i >= 0; i--) {
      MessageCenterListBean item = list.get(i);
      MessageCenterListBean temp = new MessageCenterListBean();
      temp.setStartTime(item.getStartTime());
      temp.itemType = 1;
      mDatas.add(0, item);
      mDatas.add(0, temp);
    }
  }

  /**
   * Appends a header and then the item for each entry, so A and B give header A, A, header B, B
   * after the existing rows.
   */
  private void handList(List<MessageCenterListBean> list) {
    if (ListUtils.isEmpty(list)) {
      return;
    }
    for (MessageCenterListBean item : list) {
      MessageCenterListBean temp = new MessageCenterListBean();
      temp.setStartTime(item.getStartTime());
      temp.itemType = 1;
      mDatas.add(temp);
      mDatas.add(item);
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
    // Saves state for category "1" only, so the next opening starts from this max id and keeps the
    // notices pulled in this session.
    MessageCenterHelper.updateMaxId("1", mMaxId);
    MessageCenterHelper.insertMessage("1", mNewMessage, true);
  }

  public static void startMe(Context context, String title) {
    Intent intent = new Intent(context, NoticeCenterActivity.class);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  /**
   * Only a type of "1" triggers the server fetch in bindData; any other value reads the database
   * directly.
   */
  public static void startMeByType(Context context, String type) {
    Intent intent = new Intent(context, NoticeCenterActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

}
