/*
 * Shows a red packet pop-up with an unopened face and a coin button; tapping the coin disables it
 * and asks QueryRedPacketPresenter to open the packet through openRedPacketV2. On success,
 * onQueryRedPacket hides the unopened face and fills the opened face with the amount and tip. The
 * screen reads no launch extras and has no share action, and its wallet line opens the wallet
 * screen. The presenter is created lazily in getPresenter and reports loading, success and failure
 * back through the IQueryRedPacketView callbacks.
 */
package com.eldatia.mobile_mall.module.red_packet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RedPacketResolver;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTextWrapper;
import com.eldatia.mobile_mall.module.personal_center.activity.MyWalletActivity;
import com.eldatia.mobile_mall.module.red_packet.presenter.QueryRedPacketPresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IQueryRedPacketView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.QueryRedPacketEntity;
import com.torsanix.model.red_packet.RedPacketShareInfo;
import com.torsanix.ui.FlipImageView;
import com.torsanix.utils.ext.ToastUtils;

public class NewerRedPacketActivity extends BasicActivity implements IQueryRedPacketView {
    private static final String IS_OPEN_RED_PACKET = "is_open_red_packet";
    private static final String NO_OPEN_TIP = "no_open_tip";

    private FrameLayout mFrameContainer;
    private ImageView mIvOpenRedPacketBg;
    private ImageView mIvRedPacketBg;
    private ImageView mIv_close_no_open_redPacket;
    private RelativeLayout mRelativePacket;

    /** 已打开红包相关 */
    private RelativeLayout mRelativeOpenPacket;
    private ImageView mIvCloseRedPacket;
    private TextView mTvOpenRedPacketHint;
    private TextView mTvRedPacketMoney;
    private TextView mTvSeeMyPacket;
    private FlipImageView mCoinLoading;

    QueryRedPacketPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        // Same rule as JumpRedPacketActivity: portrait is forced only when the target SDK is below
        // 27.
        if (getApplicationInfo().targetSdkVersion >= 27) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_newer_red_packet);
    }

    @Override
    public void initView() {
        mFrameContainer = (FrameLayout) findViewById(R.id.frame_container);
        mRelativePacket = (RelativeLayout) findViewById(R.id.relative_no_open);
        mIvRedPacketBg = (ImageView) findViewById(R.id.iv_image_no_open);
        mIv_close_no_open_redPacket = (ImageView) findViewById(R.id.iv_close_no_open_redPacket);
        mRelativeOpenPacket = (RelativeLayout) findViewById(R.id.relative_open);
        mIvCloseRedPacket = (ImageView) findViewById(R.id.iv_close_open_redPacket);
        mIvOpenRedPacketBg = (ImageView) findViewById(R.id.iv_image_open);
        // Here tv_num holds the presenter's tip rather than a packet count.
        mTvOpenRedPacketHint = (TextView) findViewById(R.id.tv_num);
        mTvRedPacketMoney = (TextView) findViewById(R.id.tv_red_packet_money);
        mTvSeeMyPacket = (TextView) findViewById(R.id.tv_see_my_packet);
        mCoinLoading = (FlipImageView) findViewById(R.id.coin_loading);

        // The wrapper is attached with RedPacketResolver before the fixed text is set, so it is
        // already in place when the text arrives.
        new RichTextWrapper(mTvSeeMyPacket).addResolver(RedPacketResolver.class);
        mTvSeeMyPacket.setText("可在我的钱包提现");
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {
        // The container and background images are made clickable only so their taps are consumed;
        // onClick has no case for them.
        mFrameContainer.setOnClickListener(this);
        mIvOpenRedPacketBg.setOnClickListener(this);
        mIvRedPacketBg.setOnClickListener(this);
        mIvCloseRedPacket.setOnClickListener(this);
        mTvSeeMyPacket.setOnClickListener(this);
        mCoinLoading.setOnClickListener(this);
        mIv_close_no_open_redPacket.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_my_packet:
                // Opens the wallet screen, passing 0.0.
                MyWalletActivity.startMe(this, 0.0);
                break;
            case R.id.coin_loading:
                // No openable check here: every tap disables the coin before the request, and only
                // onQueryFail enables it again.
                mCoinLoading.setEnabled(false);
                mPresenter.openRedPacketV2();
                break;
            case R.id.iv_close_no_open_redPacket:
            case R.id.iv_close_open_redPacket:
            case R.id.iv_kown:
                this.finish();
                break;


            default:
                break;
        }
    }

    @Override
    public void finishMe() {

    }

    @Override
    public void onHasOpen(QueryRedPacketEntity bean) {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new QueryRedPacketPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onQueryRedPacket(QueryRedPacketEntity.QueryRedPacketBean beans) {
        // Only the amount and tip are shown; no date, count or event report is made.
        mRelativePacket.setVisibility(View.INVISIBLE);
        mRelativeOpenPacket.setVisibility(View.VISIBLE);

        mTvRedPacketMoney.setText(beans.getMoney());
        mTvOpenRedPacketHint.setText(beans.getTip());

    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.queryRedPacket();
    }

    @Override
    public void onQueryFail(ErrorEntity errorEntity) {
        // The coin is re-enabled for another try; only result "10000" shows a toast, and other
        // failures leave the screen unchanged.
        mCoinLoading.setEnabled(true);
        if ("10000".equals(errorEntity.getResult())) {
            ToastUtils.show(this, errorEntity.getDesc());
        }

    }

    @Override
    public void showShareInfo(RedPacketShareInfo shareInfo) {
    }

    @Override
    public void onGetShareInfoFailure(String errorMsg) {
        ToastUtils.show(this,errorMsg);
    }

    @Override
    public void onShowCoinLoading() {
        mCoinLoading.loopLoading();
    }

    @Override
    public void onHideCoinLoading() {
        mCoinLoading.stopLoading();
    }

    /**
     * No extras are put; the flags match those of JumpRedPacketActivity.startMe.
     */
    public static void startMe(Context content) {
        Intent intent = new Intent(content, NewerRedPacketActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        content.startActivity(intent);
    }
}
