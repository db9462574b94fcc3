/*
 * Shows a one-spin turntable entrance for one order. From here the user either opens the turntable
 * web page or confirms giving up the chance through a server call. startMe stores the order id in
 * the intent and getDataFromIntent reads it back. Every way into the turntable builds the page
 * address from the current session id and that order id, then finishes this screen. The give-up
 * result comes back over the event bus under the tag cancel_game, so the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.eldatia.mobile_mall.module.red_packet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 单次游戏入口
 */

public class SingleZPEntranceActivity extends BasicActivity {
    private RelativeLayout mCenterZpLayout;
    private ImageView mCloseCenterZPImg;
    private ImageView mCenterGoToZPImg;
    /**
     * Kept as a field because the event-bus result handlers dismiss it after the give-up request
     * returns.
     */
    private TipDialog dialog;
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is forced only when the app targets an SDK below 27; at 27 or higher no
        // orientation is requested.
        if (this.getApplicationInfo().targetSdkVersion < 27) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_single_zp_entrance);

        EventBus.getDefault().register(this);//订阅
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // The order id is optional here; when the extra is absent the field keeps its previous
        // value, which is null on a fresh instance.
        if(intent.hasExtra(EXTRA_ORDER_ID)){
            mOrderId=intent.getStringExtra(EXTRA_ORDER_ID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消订阅
    }

    @Override
    public void initView() {
        mCenterZpLayout = (RelativeLayout) findViewById(R.id.rl_single_not_packet);
        mCloseCenterZPImg = (ImageView) findViewById(R.id.iv_close_no_packet);
        mCenterGoToZPImg = (ImageView) findViewById(R.id.iv_go);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {
        mCloseCenterZPImg.setOnClickListener(this);
        mCenterGoToZPImg.setOnClickListener(this);
        mCenterZpLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close_no_packet://关闭
                dialog = new TipDialog(this);
                dialog.hideTitleText();
                dialog.setMessage("转盘可获得丰厚奖品的哦！\n您确定要放弃吗？");
                dialog.setLeftBtnText("确定放弃");
                dialog.setRightBtnText("我要转盘");
                // Giving up does not dismiss the dialog here; it stays open under the loading view
                // until one of the cancel_game subscribers closes it.
                dialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确定放弃
                        giveUpGame();
                    }
                })
                    .setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // This is the same destination as the other two click paths: the
                            // turntable page with the session id and order id as query parameters,
                            // after which this entrance finishes.
                            ShowHtml5Activity.startMe(SingleZPEntranceActivity.this, "大转盘抽奖", "https://m.mall.example/turntable.html?sessionId="
                                + UserOperation.getInstance().getSessionId() + "&orderId=" + mOrderId);
                            finish();
                        }
                    })
                    .show();
                break;
            case R.id.iv_go://前往转盘
                ShowHtml5Activity.startMe(this, "大转盘抽奖", "https://m.mall.example/turntable.html?sessionId="
                    + UserOperation.getInstance().getSessionId() + "&orderId=" + mOrderId);
                finish();
                break;
            // Tapping anywhere on the background layout behaves like the go button; this is the
            // last case, so it needs no break.
            case R.id.rl_single_not_packet:
                ShowHtml5Activity.startMe(this, "大转盘抽奖", "https://m.mall.example/turntable.html?sessionId="
                    + UserOperation.getInstance().getSessionId() + "&orderId=" + mOrderId);
                finish();
        }
    }


    public static void startMe(Context content, String orderId) {
        Intent intent = new Intent(content, SingleZPEntranceActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        content.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the close button, so it shows the give-up confirmation instead of
        // leaving straight away.
        mCloseCenterZPImg.performClick();
    }

    /**
     * 放弃游戏
     */
    public void giveUpGame() {
        showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        // The request carries no parameters; the handler gets the tag cancel_game and BaseEntity
        // as the success type, which is how the result reaches the two subscribers below.
        RestUtils.post(this, "https://app.mall.example/red-packet/apis/v1/slyderAdventures/dropSlyderAdventuresQualify", params, new HttpResponseHandler(BaseEntity.class, "cancel_game", this));
    }

    /**
     * 发送成功
     */
    @Subscriber(tag = "cancel_game")
    public void onCancelSuccess(BaseEntity data) {
        // Both subscribers share the tag and differ only in parameter type, so the type of the
        // posted object picks success or failure; either way the loading view is hidden and the
        // screen ends.
        hidePageLoadingView();
        dialog.dismiss();
        finish();
    }

    /**
     * 发送失败
     */
    @Subscriber(tag = "cancel_game")
    public void onCancelFailure(ErrorEntity errorEntity) {
        hidePageLoadingView();
        // On failure the server's description is shown as a toast before the screen closes, so the
        // user still leaves without spinning.
        ToastUtils.show(this, errorEntity.getDesc());
        dialog.dismiss();
        finish();
    }

}
