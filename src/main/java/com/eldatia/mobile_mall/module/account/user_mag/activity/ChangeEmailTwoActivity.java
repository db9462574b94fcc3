/*
 * Second step of changing the bound email, following the same flow as BindEmailActivity with
 * BindEmailPresenter. A send-code click mails a code to the typed address and starts or cancels
 * the countdown through the ISendCodeView callbacks. A commit click binds the address using the
 * key from the first step. The screen is started for a result, and close() reports RESULT_OK to
 * the caller.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.app.Activity;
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
import com.torsanix.ui.CountDownButton;

public class ChangeEmailTwoActivity extends BasicActivity implements ISendCodeView {

    EditText mEtEmail;
    EditText mEtCode;
    CountDownButton mBnSendCode;
    Button mBtnCommit;
    BindEmailPresenter mPresenter;
    String mKey;
    /**
     * Extra name shared by startMe and getDataFromIntent, so both sides must use this constant.
     */
    static final String KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_change_email_two);
    }

    @Override
    public void initView() {
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBnSendCode = (CountDownButton) findViewById(R.id.btn_sendCode);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mKey = intent.getStringExtra(KEY);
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
                // mKey comes from the intent and is null if the extra was absent.
                mPresenter.bindEmail(mEtEmail.getText().toString().trim(), mEtCode.getText().toString().trim(), mKey);
                break;
            default:
                break;
        }
    }

    @Override
    public void close() {
        // Set before super.close so the result is attached when the activity finishes;
        // ChangeEmailOneActivity finishes itself on this result.
        setResult(Activity.RESULT_OK);
        super.close();
    }

    /**
     * Takes an Activity rather than a Context because the caller must receive the result.
     */
    public static void startMe(Activity activity, String key, int requestCode) {
        final Intent intent = new Intent(activity, ChangeEmailTwoActivity.class);
        intent.putExtra(KEY, key);
        activity.startActivityForResult(intent, requestCode);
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
