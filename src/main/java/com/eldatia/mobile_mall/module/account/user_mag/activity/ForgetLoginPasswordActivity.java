/*
 * Runs the forgotten-password screen: it reads a phone number, an SMS code and a new password
 * typed twice, checks them locally, and hands valid input to ForgetPresenter. Tapping the
 * send-code button calls getCode, and the presenter answers through getCodeSuccess or getCodeFail,
 * which start or cancel the button's countdown. A successful findPassword request is reported
 * through findSuccess, which closes the screen. The presenter is created lazily in getPresenter
 * and then reused for both requests.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.ForgetPresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.IForgetView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.ui.CountDownButton;

public class ForgetLoginPasswordActivity extends BasicActivity implements IForgetView {

    /**
     * Kept as a field so initView can pass the activity to Utils.findViewById for each lookup.
     */
    private Activity context = this;

    private ImageView mBack;
    private TextView mTitle;
    private EditText mPhone,mPassword1,mPassword,mCode;
    CountDownButton mBnSendCode;
    /**
     * These hold the text last read from the inputs and are overwritten on every doCode or
     * getPassword call.
     */
    private String phone,code,password,password1;
    ForgetPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_forget);
    }

    @Override
    public void initView() {
        mBack = (ImageView) Utils.findViewById(context,R.id.back);
        mTitle = (TextView) Utils.findViewById(context,R.id.title);
        mTitle.setText("忘记密码");
        mPhone = (EditText) Utils.findViewById(context,R.id.phone);
        mBnSendCode = (CountDownButton) Utils.findViewById(context,R.id.btn_sendCode);
        mPassword = (EditText) Utils.findViewById(context,R.id.password);
        mPassword1 = (EditText) Utils.findViewById(context,R.id.password1);
        mCode = (EditText) Utils.findViewById(context,R.id.gbCode);
    }

    @Override
    public void setListener() {
        // Only the back and send-code views get a listener here, and both clicks go through
        // onClick below.
        mBack.setOnClickListener(this);
        mBnSendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_sendCode:
                doCode();
                break;
        }
    }

    @Override
    public void bindData() {

    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter once and reuses it afterwards; doCode and getPassword call
        // mPresenter directly, so they depend on this method having run first.
        if (null == mPresenter)
            mPresenter = new ForgetPresenter(this,this);
        return mPresenter;
    }

    private void doCode() {
        // The number is checked for emptiness first and then for format with Utils.isMobileNum,
        // and only a number passing both reaches the presenter.
        phone = mPhone.getText().toString();
        if (TextUtils.isEmpty(phone))
            Utils.showToast("请输入手机号码");
        else if (!Utils.isMobileNum(phone))
            Utils.showToast("请输入正确的手机号码");
            else mPresenter.getCode(phone);
    }
    public void getPassword(View v){
        phone = mPhone.getText().toString();
        code = mCode.getText().toString();
        password = mPassword.getText().toString();
        password1 = mPassword1.getText().toString();
        // Checks run in order and stop at the first failure, so only one toast shows; for example,
        // "12345" typed in both fields passes the match check and is then rejected for being
        // shorter than 6 characters.
        if (TextUtils.isEmpty(phone))
            Utils.showToast("请输入手机号码");
        else if (TextUtils.isEmpty(code))
            Utils.showToast("请输入短信验证码");
        else if (TextUtils.isEmpty(password))
            Utils.showToast("请输入密码");
        else if (TextUtils.isEmpty(password1))
            Utils.showToast("请输入确定密码");
        else if (!password.equals(password1)){
            // On a mismatch both password fields are cleared, so the user must retype both.
            Utils.showToast("两次密码不一致，请重新输入");
            mPassword1.setHint("请输入确定密码");
            mPassword.setHint("请输入密码");
            mPassword1.setText("");
            mPassword.setText("");
        }else if (password.length() < 6)
            Utils.showToast("密码长度不能少于6位");
        else mPresenter.findPassword(phone,password,code);
    }
    @Override
    public void findSuccess() {
        onBackPressed();
    }

    @Override
    public void getCodeSuccess() {
        // The countdown begins only after the presenter reports that the code request succeeded.
        mBnSendCode.start();
    }

    @Override
    public void getCodeFail() {
        // Stops the countdown on the send-code button when the presenter reports a failed code
        // request.
        mBnSendCode.cancel();
    }
}
