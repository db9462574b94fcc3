/*
 * Shows the result screen of a shop application, using the account and time that startMe packs
 * into the launching intent. bindData uses the views found in initView and the strings read in
 * getDataFromIntent, so it relies on both having run first. Its one button opens the seller home
 * for the shop id held by UserOperation. The presenter is created lazily in getPresenter and is
 * used again only to reload the audit state after a network error.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.EStorePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IEStoreView;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerHomeV2Activity;
import com.torsanix.model.integrate_store_entity.AuditIntegrateStoreBean;

import java.util.ArrayList;

public class AuditEshopActivity extends BasicActivity implements IEStoreView {

    private TextView title;
    private TextView tvAuditTime;
    private TextView tvAuditIntegrateStoreAccount;
    private TextView btnAuditIntegrateStore;

    /**
     * These defaults are replaced in getDataFromIntent, and getStringExtra returns null for a
     * missing extra, so a launch without those extras leaves null here.
     */
    String accountStr = "10000";
    String timeStr = "123123";

    private AuditIntegrateStoreBean.DataBean dataBean;

    private EStorePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_audit_e_shop);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // The keys "account" and "dateTime" must match the ones written in startMe.
        accountStr = intent.getStringExtra("account");
        timeStr = intent.getStringExtra("dateTime");

    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        tvAuditTime = findViewById(R.id.tv_audit_time);
        tvAuditIntegrateStoreAccount = findViewById(R.id.tv_audit_integrate_store_account);
        btnAuditIntegrateStore = (TextView) findViewById(R.id.btn_audit_integrate_store);
    }

    @Override
    public void bindData() {
        title.setText("申请结果");
        tvAuditTime.setVisibility(View.VISIBLE);
        tvAuditTime.setText(timeStr);
        btnAuditIntegrateStore.setVisibility(View.VISIBLE);
        // A tap opens the seller home for the shop id currently stored in UserOperation, not for
        // any id carried in the intent.
        btnAuditIntegrateStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> permissions = new ArrayList<>();
                permissions.add(2);
				SellerHomeV2Activity.start(AuditEshopActivity.this,UserOperation.getInstance().getShopId());
            }
        });
        tvAuditIntegrateStoreAccount.setText("申请账号：" + accountStr);
    }

    @Override
    public void setListener() {

    }

    /**
     * The presenter is created on first request, and reloadDataIfNetworkError dereferences
     * mPresenter, so getPresenter must have been called before a reload.
     */
    @Override
    public BasePresenter getPresenter() {
        if (this.mPresenter == null) {
            this.mPresenter = new EStorePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onAuditStateResultNetValue(final AuditIntegrateStoreBean bean) {

    }

    @Override
    public void onAuditStateResultNetValueError() {

    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getAuditStateData();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * A result code of 2 from a screen started here also closes this screen, so a whole chain of
     * screens can be finished at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A logged-out user is sent to the login screen. A logged-in user gets this screen started for
     * a result with request code 0, so onActivityResult in the caller fires when it closes.
     */
    public static void startMe(Activity context, String account, String timeStr) {
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, AuditEshopActivity.class);
            intent.putExtra("account", account);
            intent.putExtra("dateTime", timeStr);
            context.startActivityForResult(intent, 0);
        } else {
            LoginActivity.startMe(context);
        }
    }
}
