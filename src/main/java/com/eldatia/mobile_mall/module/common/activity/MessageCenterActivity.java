/*
 * Hub screen with rows for notices (category "1"), promotions ("2") and logistics ("3"), plus a
 * customer-service unread row. On bind, it reads the stored max ids for each category in an async
 * transaction, asks the presenter for newer data, and stores the returned JSON in the database.
 * Unread counts per category are recounted from the database on every onResume and when an
 * UPDATE_NOTICE_NUM event carries "1". Each count is shown with the newest stored title. The
 * activity is registered with EventBus from onCreate until onDestroy, and its rows open the
 * category screens or the chat.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.greendao.DbManager;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.module.common.presenter.MessageCenterPresenter;
import com.eldatia.mobile_mall.module.common.view.IMessageCenterView;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.common_entity.SalesPromotionBean;

import java.util.List;

/**
 * @Descripe:消息中心
 */
public class MessageCenterActivity extends BasicActivity implements IMessageCenterView {
    /**
     * EventBus tag; a SalesPromotionBean whose message is "1" triggers a recount.
     */
    public static final String UPDATE_NOTICE_NUM = "update_notice_num_flag";

    private RelativeLayout mUnreadLayout, mNoticeLayout, mLogisticLayout, mPromotoinLayout;
    private LinearLayout mCustomService;
    private MessageCenterPresenter mPresenter;
    private TextView mUnreadNumTv, mNoticeNumTv, mPromotionNumTv, mLogisticNumTv, mUnreadMessageTv, mUnreadNameTv;
    private TextView mNewestNoticeTv, mNewestLogisticTv, mNewestPromotionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_message_center);
        // Registered after setContent. The subscriber methods use views bound in initView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean messageBean) {
        mUnreadLayout.setVisibility(View.VISIBLE);
        mUnreadNumTv.setVisibility(View.VISIBLE);
        // Shows the posted unread count in the badge and again at the front of the message text.
        mUnreadMessageTv.setText(messageBean.getUnReadCount() + "条未读消息：" + messageBean.getMessage());
        mUnreadNumTv.setText(messageBean.getUnReadCount() + "");
    }

    @Subscriber(tag = UPDATE_NOTICE_NUM)
    public void onUpdateNoticeNum(SalesPromotionBean bean) {
        // getMessage() is the receiver here, so the bean's message must be non-null; only "1"
        // recounts.
        if (bean.getMessage().equals("1")) {
            getMessageNum();
        }
    }

    @Override
    public void initView() {
        mCustomService = (LinearLayout) findViewById(R.id.ll_common_custom_service);
        mUnreadLayout = (RelativeLayout) findViewById(R.id.rl_unread_message);
        mNoticeLayout = (RelativeLayout) findViewById(R.id.rl_notice);
        mLogisticLayout = (RelativeLayout) findViewById(R.id.rl_logistics);
        mPromotoinLayout = (RelativeLayout) findViewById(R.id.rl_promotion);

        mUnreadNumTv = (TextView) findViewById(R.id.tv_message_num);
        mUnreadMessageTv = (TextView) findViewById(R.id.tv_unread_message);
        mUnreadNameTv = (TextView) findViewById(R.id.tv_service_name);
        mNoticeNumTv = (TextView) findViewById(R.id.tv_notice_num);
        mPromotionNumTv = (TextView) findViewById(R.id.tv_promotion_num);
        mLogisticNumTv = (TextView) findViewById(R.id.tv_logistics_num);
        mNewestNoticeTv = (TextView) findViewById(R.id.tv_unread_notice);
        mNewestPromotionTv = (TextView) findViewById(R.id.tv_unread_promotion);
        mNewestLogisticTv = (TextView) findViewById(R.id.tv_unread_logistics);

        // SobotUtils.UNREAD_COUNT is static state. Zero hides the row; otherwise the stored count
        // and message are shown.
        if (SobotUtils.UNREAD_COUNT == 0) {
            mUnreadLayout.setVisibility(View.GONE);
        } else {
            mUnreadNumTv.setText(SobotUtils.UNREAD_COUNT + "");
            mUnreadMessageTv.setText(SobotUtils.UNREAD_MESSAGE);
            mUnreadNumTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void bindData() {
        setTitle("消息中心");
        // Uses the same per-user database file name as LogisticsCenterActivity before querying max
        // ids.
        MallApplication.DB_NAME = UserOperation.getInstance().getUserPhone() + ".db";
        DbManager.getAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                String maxId1 = MessageCenterHelper.getMaxId("1");
                String maxId2 = MessageCenterHelper.getMaxId("2");
                String maxId3 = MessageCenterHelper.getMaxId("3");
                // The answer arrives in onMessageCenterData, which only stores it; displayed
                // counts change on the next getMessageNum.
                mPresenter.getMessageCenterData(maxId1, maxId2, maxId3);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounting on each resume makes reads done in the category screens visible on return.
        getMessageNum();
    }

    private void getMessageNum() {

        // Counts are queried inside the async transaction; setNoticeNum then posts the view
        // updates to the UI thread.
        DbManager.getAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                setNoticeNum();
            }
        });


        //获取最新title
        setLastestContent();
    }

    private void setNoticeNum() {
        // getNnReadNum(category, "0") gives that category's unread count.
        final int mNoticeNum = MessageCenterHelper.getNnReadNum("1", "0");
        final int mPromotionNum = MessageCenterHelper.getNnReadNum("2", "0");
        final int mLogisticNum = MessageCenterHelper.getNnReadNum("3", "0");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setNum(mNoticeNumTv, mNoticeNum);
                setNum(mPromotionNumTv, mPromotionNum);
                setNum(mLogisticNumTv, mLogisticNum);
            }
        });
    }

    private void setLastestContent() {
        String noticeStr = MessageCenterHelper.queryLastestData("1");
        String promotionStr = MessageCenterHelper.queryLastestData("2");
        String logistic = MessageCenterHelper.queryLastestData("3");

        mNewestNoticeTv.setText(noticeStr);
        mNewestPromotionTv.setText(promotionStr);
        mNewestLogisticTv.setText(logistic);
    }


    /**
     * A positive count is shown. Zero or a negative count makes the badge INVISIBLE, so it still
     * keeps its space in the layout.
     */
    public void setNum(TextView mNoticeNumTv, int mNoticeNum) {
        if (mNoticeNum > 0) {
            mNoticeNumTv.setVisibility(View.VISIBLE);
            mNoticeNumTv.setText(mNoticeNum + "");
        } else {
            mNoticeNumTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setListener() {
        mUnreadLayout.setOnClickListener(this);
        mCustomService.setOnClickListener(this);
        mPromotoinLayout.setOnClickListener(this);

        mNoticeLayout.setOnClickListener(this);
        mLogisticLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_unread_message:
                // When the last skill id matches this fixed id, startRobot gets true; otherwise it
                // gets false.
                if ("51b095994ee446cea3278fad7b016c0b".equals(SobotUtils.lastSkillId)) {
                    SobotUtils.startRobot(this, true);
                } else {
                    SobotUtils.startRobot(this, false);
                }

                // One second after opening the chat, the row is hidden and the static unread count
                // is reset to 0.
                mUnreadLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUnreadLayout.setVisibility(View.GONE);
                        mUnreadMessageTv.setText("");
                        SobotUtils.UNREAD_COUNT = 0;
                    }
                }, 1000);

                break;
            case R.id.ll_common_custom_service:
                SobotUtils.startRobot(this, true);
                break;
            case R.id.rl_promotion:
                //促销
                SalesPromotionActivity.startMe(this);
                break;
            case R.id.rl_notice:
                //系统通知
                NoticeCenterActivity.startMe(this,"");
                break;
            case R.id.rl_logistics:
                //物流通知
                LogisticsCenterActivity.startMe(this);
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MessageCenterPresenter(this, this);
        }
        return mPresenter;
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    public static void startMe(Context context, String type) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public void onMessageCenterData(String json) {
        try {
            List<MessageCenterBean> list = JSON.parseArray(json, MessageCenterBean.class);
            // Parse or insert failures are printed and swallowed; the screen stays as it is.
            GreenDaoUtils.insertDBData(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
