/*
 * Shows a pop-up red packet with two faces: an unopened face with a tip line and a coin button,
 * and an opened face with the time, count, amount and tip that come back from the presenter. Two
 * launch extras set the tip text and whether the packet may be opened. They are read in
 * getDataFromIntent, or in onNewIntent when the screen is already running, and then applied to the
 * views. Tapping the coin disables it and asks QueryRedPacketPresenter to query the packet. The
 * presenter answers through onQueryRedPacket, which swaps the faces, or through onQueryFail, which
 * re-enables the coin, while the share icon fetches share info and opens a share dialog with it.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.red_packet.presenter.QueryRedPacketPresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IQueryRedPacketView;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.QueryRedPacketEntity;
import com.torsanix.model.red_packet.RedPacketShareInfo;
import com.torsanix.ui.FlipImageView;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

public class JumpRedPacketActivity extends BasicActivity implements IQueryRedPacketView {
    /**
     * Stays null when the launching intent has no tip extra; TextView.setText treats null as empty
     * text, so the tip line is then blank.
     */
    String mNoOpenTip;
    /**
     * Extra key used by getDataFromIntent, onNewIntent and both startMe overloads, so all of them
     * must keep the same string.
     */
    private static final String NO_OPEN_TIP = "no_open_tip";

    private FrameLayout mFrameContainer;
    private ImageView mIvOpenRedPacketBg;
    private ImageView mIvRedPacketBg;
    private TextView mTvRedPacketTip;
    private ImageView mIv_close_no_open_redPacket;
    private ImageView mShareIv;
    private RelativeLayout mRelativePacket;
    /**
     * Defaults to true, so a launch through the one-argument startMe, which never puts
     * IS_OPEN_RED_PACKET, leaves the packet openable.
     */
    boolean mIsOpenRedPacket = true;//红包是否可以打开

    /**
     * 已打开红包相关
     **/
    private RelativeLayout mRelativeOpenPacket;
    private ImageView mIvCloseRedPacket;
    private TextView mTvOpenRedPacketDate;
    private TextView mTvOpenRedPacketNum;
    private TextView mTv_red_packet_money;
    private TextView mTv_open_tip;
    private TextView mTv_see_my_packet;
    private FlipImageView mCoinLoading;
    private ImageView mIv_kown;
    private static final String IS_OPEN_RED_PACKET = "is_open_red_packet";

    /**
     * Created lazily in getPresenter; onClick and reloadDataIfNetworkError use it without a null
     * check, so they need getPresenter to have run first.
     */
    QueryRedPacketPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A zero enter animation makes the pop-up appear at once; finish applies the same zero
        // animation on exit.
        overridePendingTransition(0, 0);
        // Portrait is forced only when the app's target SDK is below 27; at 27 or above the
        // requested orientation is left untouched.
        if (getApplicationInfo().targetSdkVersion < 27) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_jump_red_packet);
    }

    @Override
    public void initView() {
        mFrameContainer = (FrameLayout) findViewById(R.id.frame_container);
        mRelativePacket = (RelativeLayout) findViewById(R.id.relative_no_open);
        mIvRedPacketBg = (ImageView) findViewById(R.id.iv_image_no_open);
        mTvRedPacketTip = (TextView) findViewById(R.id.tv_redPacket_tip);
        mIv_close_no_open_redPacket = (ImageView) findViewById(R.id.iv_close_no_open_redPacket);
        mIv_kown = (ImageView) findViewById(R.id.iv_kown);
        mShareIv = (ImageView) findViewById(R.id.iv_share);
        // The views from relative_open onward belong to the opened face, which onQueryRedPacket
        // fills and makes visible.
        mRelativeOpenPacket = (RelativeLayout) findViewById(R.id.relative_open);
        mIvCloseRedPacket = (ImageView) findViewById(R.id.iv_close_open_redPacket);
        mIvOpenRedPacketBg = (ImageView) findViewById(R.id.iv_image_open);
        mTvOpenRedPacketDate = (TextView) findViewById(R.id.tv_date);
        mTvOpenRedPacketNum = (TextView) findViewById(R.id.tv_num);
        mTv_red_packet_money = (TextView) findViewById(R.id.tv_red_packet_money);
        mTv_open_tip = (TextView) findViewById(R.id.tv_open_tip);
        mTv_see_my_packet = (TextView) findViewById(R.id.tv_see_my_packet);
        mCoinLoading = (FlipImageView) findViewById(R.id.coin_loading);
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        // Each extra is read only when present, so a missing extra keeps the field's current
        // value: null for the tip and true for the openable flag.
        if (intent.hasExtra(NO_OPEN_TIP)) {
            mNoOpenTip = intent.getStringExtra(NO_OPEN_TIP);
        }
        if (intent.hasExtra(IS_OPEN_RED_PACKET)) {
            mIsOpenRedPacket = intent.getBooleanExtra(IS_OPEN_RED_PACKET, true);
        }
    }

    /**
     * 页面已存在时，用新的提示语和可否打开状态刷新界面
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // This method does not call bindData again, so it repeats bindData's view updates itself
        // for each extra the new intent carries.
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(NO_OPEN_TIP)) {
            mNoOpenTip = intent.getStringExtra(NO_OPEN_TIP);
            mTvRedPacketTip.setText(mNoOpenTip);
        }

        if (intent.hasExtra(IS_OPEN_RED_PACKET)) {
            mIsOpenRedPacket = intent.getBooleanExtra(IS_OPEN_RED_PACKET, true);
            // Same branch as bindData: an openable packet shows the coin face and hides iv_kown,
            // while a blocked one shows ic_has_capable and the iv_kown button, whose tap closes
            // the screen.
            if (mIsOpenRedPacket) {
                mCoinLoading.setImageResource(R.drawable.ic_coin_face);
                mIv_kown.setVisibility(View.GONE);
            } else {
                mCoinLoading.setImageResource(R.drawable.ic_has_capable);
                mIv_kown.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bindData() {
        // Reads both fields, so the extras must already have been read for the launch values to
        // appear.
        mTvRedPacketTip.setText(mNoOpenTip);
        if (mIsOpenRedPacket) {
            mCoinLoading.setImageResource(R.drawable.ic_coin_face);
            mIv_kown.setVisibility(View.GONE);
        } else {
            mCoinLoading.setImageResource(R.drawable.ic_has_capable);
            mIv_kown.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setListener() {
        // Registering a listener makes the container and the two background images clickable, so
        // taps on them are consumed, and onClick's default branch then ignores them.
        mFrameContainer.setOnClickListener(this);
        mIvOpenRedPacketBg.setOnClickListener(this);
        mIvRedPacketBg.setOnClickListener(this);
        mIvCloseRedPacket.setOnClickListener(this);
        mTv_see_my_packet.setOnClickListener(this);
        mCoinLoading.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mIv_close_no_open_redPacket.setOnClickListener(this);
        mIv_kown.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_my_packet:
                ShowHtml5Activity.startMe(this, "我的红包记录",
                        "https://m.mall.example/red_packet_record.html", true);
                break;
            case R.id.coin_loading:
                // A blocked packet ignores the tap. Otherwise the coin is disabled before the
                // query so repeated taps send no extra requests; onQueryFail re-enables it, and on
                // success it stays disabled while the opened face replaces the unopened one.
                if (mIsOpenRedPacket) {
                    mCoinLoading.setEnabled(false);
                    mPresenter.queryRedPacket();
                }
                break;
            case R.id.iv_close_no_open_redPacket:
            case R.id.iv_close_open_redPacket:
            case R.id.iv_kown:
                this.finish();
                break;
            case R.id.iv_share:
                // The presenter answers through showShareInfo on success or onGetShareInfoFailure
                // on failure.
                mPresenter.queryShareInfo();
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
        // Called after super.finish so the exit also runs with no animation, matching onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public BasePresenter getPresenter() {
        // Builds the presenter once with this activity as both context and view, and returns the
        // same instance on each later call.
        if (mPresenter == null) {
            mPresenter = new QueryRedPacketPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onQueryRedPacket(QueryRedPacketEntity.QueryRedPacketBean beans) {
        // The %s slots take each value's string form. For example, a time of "10:30" shows
        // "您已于10:30获得" and a count of 3 shows "3个红包".
        mTvOpenRedPacketDate.setText(String.format("您已于%s获得", beans.getTime()));
        mTvOpenRedPacketNum.setText(String.format("%s个红包", beans.getRedPacketCount()));
        mTv_red_packet_money.setText(beans.getMoney());
        mTv_open_tip.setText(beans.getTip());

        // INVISIBLE rather than GONE keeps the unopened face's layout space while the opened face
        // is shown.
        mRelativePacket.setVisibility(View.INVISIBLE);
        mRelativeOpenPacket.setVisibility(View.VISIBLE);

        // Reported to EventManager only after the opened face is filled and shown.
        EventManager.openRedPacket("红包被打开啦");

    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.queryRedPacket();
    }

    @Override
    public void onQueryFail(ErrorEntity errorEntity) {
        // The tip line is restored first. A result of "10000" then shows the description as a
        // toast and leaves the tip; any other result, including null, replaces the tip line with
        // the description, since equals on the literal tolerates null.
        mTvRedPacketTip.setText(mNoOpenTip);
        mCoinLoading.setEnabled(true);
        if ("10000".equals(errorEntity.getResult())) {
            ToastUtils.show(this, errorEntity.getDesc());
        } else {
            mTvRedPacketTip.setText(errorEntity.getDesc());
        }

    }

    @Override
    public void showShareInfo(RedPacketShareInfo shareInfo) {
        // Each value comes from the same nested share info object and is passed in the order
        // title, content, url, logo.
        share(shareInfo.getData().getRedEnvelopeShareInfo().getShareTitle(),
                shareInfo.getData().getRedEnvelopeShareInfo().getShareContent(),
                shareInfo.getData().getRedEnvelopeShareInfo().getShareUrl(),
                shareInfo.getData().getRedEnvelopeShareInfo().getShareLogo());
    }

    public void share(String title, String content, String url, String shareLogo) {
        PdcShareDialog pdcShareDialog = new PdcShareDialog(this);
        pdcShareDialog.hideShareType();
        // The dialog gets the logo third, an empty fourth argument and the url fifth, which
        // differs from share's own parameter order; each outcome of the share shows its own toast.
        pdcShareDialog.share(title, content, shareLogo, "", url, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                ToastUtils.show(JumpRedPacketActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.show(JumpRedPacketActivity.this, "分享失败,请稍后重试");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(JumpRedPacketActivity.this, "取消分享");
            }
        });
    }

    @Override
    public void onGetShareInfoFailure(String errorMsg) {
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void onShowCoinLoading() {
        // Keeps the coin animating while the presenter's request runs, until onHideCoinLoading
        // stops it.
        mCoinLoading.loopLoading();
    }

    @Override
    public void onHideCoinLoading() {
        mCoinLoading.stopLoading();
    }

    /**
     * Puts no openable flag, so a fresh screen treats the packet as openable. NEW_TASK allows
     * starting from a non-activity context, and CLEAR_TOP removes any activities above an existing
     * instance of this screen.
     */
    public static void startMe(Context content, String noOpenTip) {
        Intent intent = new Intent(content, JumpRedPacketActivity.class);
        intent.putExtra(NO_OPEN_TIP, noOpenTip);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        content.startActivity(intent);
    }

    /**
     * Same launch as the one-argument overload, but it also sets whether the coin may open the
     * packet.
     */
    public static void startMe(Context content, String noOpenTip, boolean isOpenRedPacket) {
        Intent intent = new Intent(content, JumpRedPacketActivity.class);
        intent.putExtra(NO_OPEN_TIP, noOpenTip);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(IS_OPEN_RED_PACKET, isOpenRedPacket);
        content.startActivity(intent);
    }
}
