/*
 * Shows a pop-up list of shopping vouchers passed in through the intent, with a line pointing to
 * the user's card package. startMe puts a VouchersEntity under the key bean, and getDataFromIntent
 * copies its voucher list into mDatas. bindData then sizes the list, attaches the adapter and
 * styles the card-package text. Opening and closing both run with no transition animation.
 */
package com.eldatia.mobile_mall.module.red_packet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.red_packet.adapter.VouchersListAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.red_packet.VouchersEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物券列表弹窗页面
 */

public class VouchersActivity extends BasicActivity {
    private ImageView mIvClose;
    private ListView mListView;
    private VouchersListAdapter mAdapter;
    private TextView mTv_vouchers_package;

    /**
     * Handed to the adapter in bindData; getDataFromIntent clears and refills this same list
     * object rather than replacing it.
     */
    private List<VouchersEntity.VoucherBean> mDatas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero animations here and in finish make the pop-up appear and disappear without a
        // transition.
        overridePendingTransition(0, 0); //取消跳转动画
        if (this.getApplicationInfo().targetSdkVersion < 27) {
            //强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_vouchers);
    }


    @Override
    public void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mListView = (ListView) findViewById(R.id.listview);
        mTv_vouchers_package = (TextView) findViewById(R.id.tv_vouchers_package);

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra("bean")) {
            VouchersEntity vouchersEntity = (VouchersEntity) intent.getSerializableExtra("bean");
            if (vouchersEntity != null) {
                // Replaces any earlier contents; with no extra or a null entity the list stays as
                // it was, which is empty on a fresh screen.
                mDatas.clear();
                mDatas.addAll(vouchersEntity.getData());
            }
        }

    }

    @Override
    public void bindData() {

        // With two or more vouchers the list is fixed at 148dp tall, so it scrolls instead of
        // growing; one or none keeps the layout's own height. The params are LinearLayout ones, so
        // the list is expected to sit inside a LinearLayout.
        if (mDatas.size() >= 2) {
            if (mListView.getLayoutParams() == null) {
                ToastUtils.show(VouchersActivity.this, "null");
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(148));
            mListView.setLayoutParams(params);
        }
        mAdapter = new VouchersListAdapter(this, mDatas, R.layout.item_voucher_list);
        mListView.setAdapter(mAdapter);
        setVoucherPackageSpan();

    }

    private void setVoucherPackageSpan() {
        // Characters 9 to 11 (end exclusive) of this text are the two characters 卡包, so only that
        // word is drawn as a blue underlined link.
        SpannableString spannableString = new SpannableString("购物券已放入到您的卡包中");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {  //设置颜色和下划线
                super.updateDrawState(ds);
                ds.setColor(0xFF007AFF);     //设置文字颜色
                ds.setUnderlineText(true);        //设置下划线
            }
        }, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        mTv_vouchers_package.setText(spannableString);
    }

    @Override
    public void setListener() {
        mIvClose.setOnClickListener(this);
        mTv_vouchers_package.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close://关闭
                finish();
                break;
            case R.id.tv_vouchers_package://卡包
                // A logged-in user goes to the card-package web page built from the session id;
                // otherwise the login screen opens. In both cases this pop-up stays open.
                if (UserOperation.getInstance().isUserLogin()) {
                    ShowHtml5Activity.startMe(VouchersActivity.this, "我的卡包", UrlUtil.shoppingCard(UserOperation.getInstance().getSessionId()));
                } else {
                    LoginActivity.startMe(VouchersActivity.this);
                }
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void finish() {
        // Because finish is overridden here, each call to it, such as from the close button, also
        // skips the exit animation.
        super.finish();
        overridePendingTransition(0,0);
    }

    public static void startMe(Context context, VouchersEntity bean) {
        Intent intent = new Intent(context, VouchersActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }
}
