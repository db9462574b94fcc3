/*
 * Shows a phone-recharge-in-progress screen for one order. start passes the order id as the
 * "orderId" extra, getDataFromIntent reads it back into orderId, and tapping tv_check opens that
 * order's detail screen and closes this one.
 */
package com.eldatia.mobile_mall.module.phone_recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;

/**
 * No presenter is used, since getPresenter returns null. bindData and setListener do nothing.
 */
public class PhoneRechargingActivity extends BasicActivity {


    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    String orderId;

    /**
     * The extra key "orderId" must match the key read in getDataFromIntent.
     */
    public static void start(Context mContext, String orderId) {
        Intent intent = new Intent(mContext, PhoneRechargingActivity.class);
        intent.putExtra("orderId", orderId);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_recharging);
    }

    @Override
    public void initView() {
        mTitle.setText("话费充值");
        setPageTitle("话费充值");
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @OnClick(R.id.tv_check)
    public void onViewClicked() {
        // Opens the order detail with the id from the intent, which may be null if the extra was
        // missing. It then finishes so Back does not return to this screen.
        O2oOrderDetailActivity.startMe(this, orderId);
        finish();
    }
}
