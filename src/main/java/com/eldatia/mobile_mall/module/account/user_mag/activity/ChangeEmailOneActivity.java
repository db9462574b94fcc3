/*
 * First step of changing the bound email. It shows the current address from UserOperation and
 * sends the address the user types to ValidataBindEmailPresenter for checking. On success it opens
 * ChangeEmailTwoActivity for a result, passing the key the presenter returned. When that step
 * returns RESULT_OK, this screen finishes too, so the user lands back where the flow started. The
 * service-phone text dials the support number held in the string resources.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.ValidataBindEmailPresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.IValidataBindEmailView;
import com.torsanix.utils.ext.AppTools;

public class ChangeEmailOneActivity extends BasicActivity implements IValidataBindEmailView {

    /**
     * Request code for the second step; onActivityResult does not compare results against it.
     */
    private static final int BIND_EMAIL_ONE = 1;
    TextView mTvTopTips;
    EditText mEtEmail;
    Button mBnNext;
    TextView mTvServicePhone;
    ValidataBindEmailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_change_email_one);
    }


    @Override
    public void initView() {
        mTvTopTips = (TextView) findViewById(R.id.tv_top_tips);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mBnNext = (Button) findViewById(R.id.btn_next);
        mTvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
    }

    @Override
    public void bindData() {
        setTitle("修改绑定邮箱");
        mTvServicePhone.setText(getResources().getString(R.string.service_phone));
        // Shows whatever getEmail returns at bind time; the text is not refreshed if the email
        // changes while this screen is open.
        mTvTopTips.setText("您绑定的常用邮箱是：" + UserOperation.getInstance().getEmail());
    }

    @Override
    public void setListener() {
        mBnNext.setOnClickListener(this);
        mTvServicePhone.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ValidataBindEmailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                mPresenter.validataBindEmail(mEtEmail.getText().toString().trim());
                break;
            case R.id.tv_service_phone:
                AppTools.callPhone(this, getResources().getString(R.string.service_phone));
                break;
            default:
                break;
        }
    }

    @Override
    public void validataBindEmailSuccess(String key) {
        ChangeEmailTwoActivity.startMe(this, key, BIND_EMAIL_ONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK finishes this screen, whatever the request code. ChangeEmailTwoActivity
        // sets RESULT_OK in close().
        if (resultCode == RESULT_OK)
            finish();
    }

    public static void startMe(Context context) {
        final Intent intent = new Intent(context, ChangeEmailOneActivity.class);
        context.startActivity(intent);
    }

}
