/*
 * Hosts ShopMessageFragment for one warehouse under a fixed title. getDataFromIntent reads the
 * warehouseId and warehouseName extras, initView passes them to the fragment and adds it to
 * fragment_container, and the back view finishes the activity. startMe opens the screen only for a
 * logged-in user and otherwise sends the user to the login screen.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.ShopMessageFragment;

public class ShopMessageActivity extends BasicActivity {

    private TextView mTitleTv;
    private ShopMessageFragment mShopMessageFragment;
    private String warehouseId;
    private String warehouseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested only when the app targets an API level below 27, and the request
        // is made before super.onCreate.
        if (getApplicationInfo().targetSdkVersion < 27)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shop_message);
    }

    /**
     * warehouseId and warehouseName are passed to the fragment as they are, so they must already
     * have been read from the intent.
     */
    @Override
    public void initView() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText("店主信息");

        //访问fragment
        mShopMessageFragment = ShopMessageFragment.newInstance(warehouseId, warehouseName);

        //将Fragment添加到指定区域
        getFragmentTransaction()
                .add(R.id.fragment_container, mShopMessageFragment)
                .commit();
    }

    /**
     * A missing extra leaves its field null.
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        warehouseId = intent.getStringExtra("warehouseId");
        warehouseName = intent.getStringExtra("warehouseName");
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * The superclass handles the click first, and then a tap on the back view finishes the
     * activity.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.back) {
            finish();
        }
    }

    /**
     * @param warehouseId 商家Id
     */
    public static void startMe(Context context, String warehouseId, String warehouseName) {
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, ShopMessageActivity.class);
            intent.putExtra("warehouseId", warehouseId);
            intent.putExtra("warehouseName", warehouseName);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }
}
