/*
 * Collects an email address and a verification code, then hands them to BindEmailPresenter, which
 * reports back through the ISendCodeView callbacks. A send-code click asks the presenter to mail a
 * code to the typed address. sendCodeSuccess then starts the countdown on the send button, and
 * sendCodeFail cancels it. A commit click sends the email, the code and the safeKey read from the
 * launching intent. startMe is the entry point that puts that key into the intent.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.BindEmailPresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.ISendCodeView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.ui.CountDownButton;

public class BindEmailActivity extends BasicActivity implements ISendCodeView {

    EditText mEtEmail;
    EditText mEtCode;
    CountDownButton mBnSendCode;
    Button mBtnCommit;
    BindEmailPresenter mPresenter;
    /**
     * Overwritten in getDataFromIntent with the launching intent's "safeKey" extra, which is null
     * when the caller left the extra out. It is passed unchanged to bindEmail.
     */
    private String safeKey ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_bind_email);
    }

    @Override
    public void initView() {
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBnSendCode = (CountDownButton) findViewById(R.id.btn_sendCode);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void bindData() {
        setTitle("绑定邮箱");
    }

    @Override
    public void setListener() {
        mBnSendCode.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new BindEmailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendCode:
                mPresenter.sendEmailCode(mEtEmail.getText().toString().trim());
                break;
            case R.id.btn_commit:
                mPresenter.bindEmail(mEtEmail.getText().toString().trim(), mEtCode.getText().toString().trim(), safeKey);
                break;
            default:
                break;
        }
    }

    @Override
    public void close() {
        // Hides the keyboard attached to the code field before the screen closes, so it does not
        // stay up over the previous screen.
        Utils.hideKeyboard(this, mEtCode);
        super.close();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        safeKey = intent.getStringExtra("safeKey");
    }

    public static void startMe(Context context,String safeKey) {
        final Intent intent = new Intent(context, BindEmailActivity.class);
        intent.putExtra("safeKey",safeKey);
        context.startActivity(intent);
    }

    @Override
    public void sendCodeFail() {
        mBnSendCode.cancel();
    }

    @Override
    public void sendCodeSuccess() {
        mBnSendCode.start();
    }
}
