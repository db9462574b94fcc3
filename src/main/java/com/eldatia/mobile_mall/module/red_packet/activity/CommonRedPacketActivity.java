/*
 * Shows a cash red packet closed, opens it through CommonRedPacketPresenter when the coin is
 * tapped, then shows the amount and hint and, if the intent asks for it, offers a turntable game.
 * The presenter is created lazily in getPresenter. Its onCreate is called in onResume and its
 * onDestroy in onPause, so its callbacks come through IQueryRedPacketView while the activity is in
 * the foreground. The close icons and the back key share one decision based on isOpen, showGame
 * and isFromPersonalCenter. It either finishes at once, asks before the game is given up, or asks
 * before an unopened packet is left unclaimed.
 */
package com.eldatia.mobile_mall.module.red_packet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RedPacketResolver;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTextWrapper;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.personal_center.activity.MyWalletActivity;
import com.eldatia.mobile_mall.module.red_packet.presenter.CommonRedPacketPresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IQueryRedPacketView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.QueryRedPacketEntity;
import com.torsanix.model.red_packet.RedPacketShareInfo;
import com.torsanix.ui.FlipImageView;
import com.torsanix.utils.ext.ToastUtils;

public class CommonRedPacketActivity extends BasicActivity implements IQueryRedPacketView {

    private FlipImageView mCoinLoading;
    private ImageView mShakeIt;
    private FrameLayout mFrameContainer;

    private ImageView mIvRedPacketBg;
    private RelativeLayout mRelativePacket;
    /**
     * Packet type from the "red_type" extra, -1 when absent, passed to openRedPacket on each coin
     * tap.
     */
    private int mType;
    /**
     * Set only by getPresenter. onClick uses the field directly, which works because onResume
     * calls getPresenter before any click can happen.
     */
    CommonRedPacketPresenter mPresenter;

    private ImageView mIvCloseRedPacket;
    private RelativeLayout mRelativeOpenPacket;
    private ImageView mIvOpenRedPacketBg;
    private TextView mTvOpenRedPacketHint;
    private TextView mTvRedPacketMoney;
    private TextView mTvSeeMyPacket;
    private TextView mTvTitle;
    private RelativeLayout mRoundGameRL;
    /**
     * From the "show_game" extra, false when absent; it enables the turntable entry and the
     * give-up prompt.
     */
    private boolean showGame;
    /**
     * Set true only in onQueryRedPacket; onHasOpen leaves it false.
     */
    private boolean isOpen = false;
    private ImageView mIv_close_no_open_redPacket;
    /**
     * Appended to the turntable page URL; it stays null unless the four-argument startMe supplied
     * it.
     */
    private String orderId;
    /**
     * The most recent prompt dialog; finishMe dismisses it before the activity closes.
     */
    TipDialog dialog;
    /**
     * Defaults to true, so closing an unopened packet finishes at once. Only the four-argument
     * startMe sends false, which turns on the claim-later prompt.
     */
    private boolean isFromPersonalCenter = true;


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onCreate in onResume, so the presenter is detached whenever the activity
        // leaves the foreground.
        getPresenter().onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onCreate();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Turns off the enter transition; finish turns off the exit transition the same way.
        overridePendingTransition(0,0);
        // Portrait is locked only when the app targets an SDK below O_MR1; otherwise the
        // orientation is left as it is.
        if (this.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstance);
        setContent(R.layout.activity_common_red_packet);
    }

    @Override
    public void initView() {
        mShakeIt = findViewById(R.id.iv_shake_it);
        mRoundGameRL = findViewById(R.id.rl_round_game);
        mFrameContainer = findViewById(R.id.frame_container);

        mRelativePacket = findViewById(R.id.relative_no_open);
        mIvRedPacketBg = findViewById(R.id.iv_image_no_open);
        mIv_close_no_open_redPacket = findViewById(R.id.iv_close_no_open_redPacket);
        mRelativeOpenPacket = findViewById(R.id.relative_open);
        mIvCloseRedPacket = findViewById(R.id.iv_close_open_redPacket);
        mIvOpenRedPacketBg = findViewById(R.id.iv_image_open);
        mTvOpenRedPacketHint = findViewById(R.id.tv_num);
        mTvRedPacketMoney = findViewById(R.id.tv_red_packet_money);
        mTvSeeMyPacket = findViewById(R.id.tv_see_my_packet);
        mTvTitle = findViewById(R.id.tv_greet);
        mCoinLoading = findViewById(R.id.coin_loading);

        RichTextWrapper richTextWrapper = new RichTextWrapper(mTvSeeMyPacket);
        richTextWrapper.addResolver(RedPacketResolver.class);
        mTvSeeMyPacket.setText("可在我的钱包提现");
        // This reads showGame, so it relies on getDataFromIntent having already run.
        if (showGame) {
            mRoundGameRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mType = intent.getIntExtra("red_type", -1);
        // Each extra is read only if present, so a missing extra keeps the field's default. For
        // example, startMe(context, type) leaves showGame false and isFromPersonalCenter true.
        if(intent.hasExtra("show_game"))
            showGame = intent.getBooleanExtra("show_game",false);
        if(intent.hasExtra("order_id"))
            orderId = intent.getStringExtra("order_id");
        if(intent.hasExtra("from_center"))
            isFromPersonalCenter = intent.getBooleanExtra("from_center", true);
    }

    @Override
    public void setListener() {
        mRoundGameRL.setOnClickListener(this);
        mFrameContainer.setOnClickListener(this);
        mIvOpenRedPacketBg.setOnClickListener(this);
        mIvRedPacketBg.setOnClickListener(this);
        mIvCloseRedPacket.setOnClickListener(this);
        mTvSeeMyPacket.setOnClickListener(this);
        mCoinLoading.setOnClickListener(this);
        mIv_close_no_open_redPacket.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coin_loading:
                // Disabled so repeated taps send no more open requests; only onQueryFail enables
                // it again.
                mCoinLoading.setEnabled(false);
                mPresenter.openRedPacket(mType);
                break;
            // All three close targets share one decision: the give-up prompt, or closePacket.
            case R.id.iv_close_no_open_redPacket:
            case R.id.iv_close_open_redPacket:
            case R.id.iv_kown:
                // Only after the packet is opened with the game offered. The cancel listener calls
                // giveUpGame; the sure listener dismisses the prompt and triggers the game entry's
                // click.
                if(isOpen && showGame){
                    dialog = new TipDialog(this);
                    dialog.hideTitleText();
                    dialog.setMessage("转盘可获得丰厚奖品的哦！\n您确定要放弃吗？");
                    dialog.setLeftBtnText("确定放弃");
                    dialog.setRightBtnText("我要转盘");
                    dialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.giveUpGame();
                        }
                    }).setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            mRoundGameRL.performClick();
                        }
                    }).show();
                    break;
                }else {
                    closePacket();
                }
                break;
            case R.id.rl_round_game:
                // The game page gets the current session id and orderId in its query; a null
                // orderId is sent as the text "null". This activity finishes once the page is
                // started.
                ShowHtml5Activity.startMe(this, "大转盘抽奖", "https://m.mall.example/turntable.html?sessionId="
                        + UserOperation.getInstance().getSessionId() + "&orderId=" + orderId);
                finish();
                break;
            case R.id.tv_see_my_packet:
                MyWalletActivity.startMe(this,0.0);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CommonRedPacketPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onQueryRedPacket(QueryRedPacketEntity.QueryRedPacketBean redPacketBean) {
        mRelativePacket.setVisibility(View.INVISIBLE);
        mRelativeOpenPacket.setVisibility(View.VISIBLE);
        mTvRedPacketMoney.setText(redPacketBean.getMoney());
        mTvOpenRedPacketHint.setText(redPacketBean.getTip());
        isOpen = true;
        AnimationDrawable anim = (AnimationDrawable) mShakeIt.getDrawable();
        anim.start();
    }

    @Override
    public void showShareInfo(RedPacketShareInfo dataBean) {

    }

    @Override
    public void onQueryFail(ErrorEntity errorCode) {
        mCoinLoading.setEnabled(true);
        if("10000".equals(errorCode.getResult())) {
            ToastUtils.show(this,errorCode.getDesc());
        }
    }

    @Override
    public void onHasOpen(QueryRedPacketEntity redPacketBean) {
        mRelativePacket.setVisibility(View.INVISIBLE);
        mRelativeOpenPacket.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.INVISIBLE);
        mTvRedPacketMoney.setText(redPacketBean.getData().getMoney());
        mTvOpenRedPacketHint.setText(redPacketBean.getDesc());
        if (showGame) {
            mRoundGameRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetShareInfoFailure(String errorMsg) {
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void onShowCoinLoading() {
        mCoinLoading.loopLoading();
    }

    @Override
    public void onHideCoinLoading() {
        mCoinLoading.stopLoading();
    }

    @Override
    public void finishMe() {
        if(dialog!=null)
            dialog.dismiss();
        CommonRedPacketActivity.this.finish();
    }

    /**
     * Sends only the type. Closing an unopened packet started this way finishes at once, and no
     * game is offered.
     */
    public static void startMe(Context content, int type) {
        Intent intent = new Intent(content,CommonRedPacketActivity.class);
        intent.putExtra("red_type",type);
        content.startActivity(intent);
    }

    /**
     * Marks the launch as not from the personal center, so closing before opening asks for
     * confirmation first.
     */
    public static void startMe(Context content, int type, boolean showGame, String orderId) {
        Intent intent = new Intent(content,CommonRedPacketActivity.class);
        intent.putExtra("red_type",type);
        intent.putExtra("show_game",showGame);
        intent.putExtra("from_center", false);
        intent.putExtra("order_id",orderId);
        content.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if(isOpen && showGame){
            dialog = new TipDialog(this);
            dialog.hideTitleText();
            dialog.setMessage("转盘可获得丰厚奖品的哦！\n您确定要放弃吗？");
            dialog.setLeftBtnText("确定放弃");
            dialog.setRightBtnText("我要转盘");
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.giveUpGame();
                }
            }).setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mRoundGameRL.performClick();
                }
            }).show();
        }else {
            closePacket();
        }
    }

    /**
     * Opened packets, and unopened ones launched from the personal center, finish at once.
     * Otherwise a prompt appears: its cancel listener dismisses it and finishes, and its sure
     * listener only cancels the dialog and keeps the packet on screen.
     */
    private void closePacket(){
        if(isOpen) {
            finish();
        }
        else {
            if(isFromPersonalCenter) {
                finish();
            }
            else {
                dialog = new TipDialog(this);
                dialog.hideTitleText();
                dialog.setMessage("是否暂不领取现金红包？（后续可在个人中心补领）");
                dialog.setLeftBtnText("确认");
                dialog.setRightBtnText("取消");
                dialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }).setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }).show();
            }
        }
    }

}
