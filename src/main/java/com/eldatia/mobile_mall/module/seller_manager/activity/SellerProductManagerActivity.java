/*
 * Shows the product management screen: it sets the title and wires one button that opens the Sobot
 * customer-service robot.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.utils.SobotUtils;

public class SellerProductManagerActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_product_manager);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("商品管理");
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {
        findViewById(R.id.btn_custom_service).setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * super.onClick runs before the local cases, so any handling the base class gives these ids
     * happens first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_custom_service://联系客服
                SobotUtils.startRobot(this, false);
                break;
        }
    }

    /**
     * Starts the screen with no extras and no login check, unlike the order screen's startMe.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, SellerProductManagerActivity.class);
        context.startActivity(intent);
    }
}
