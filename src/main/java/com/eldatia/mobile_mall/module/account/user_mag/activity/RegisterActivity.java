/*
 * Phone-number registration screen that collects a phone number, an SMS code and a password typed
 * twice, checks them locally and hands them to RegisterPresenter. initView looks up the views,
 * setListener attaches the click and text listeners, and onClick routes taps to doCode, the back
 * action or the agreement page. The presenter answers through the IRegisterView callbacks:
 * sendCodeSuccess starts the countdown on the send button, sendCodeFail cancels it, and
 * registerSuccess opens a result page and closes this screen. doCode and register both reach the
 * presenter through the mPresenter field, which getPresenter fills lazily.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.RegisterPresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.IRegisterView;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.ui.CountDownButton;

/**
 * 注册界面
 */
@Deprecated
public class RegisterActivity extends BasicActivity implements IRegisterView {
    private static final int SENDREGISTERSMS = 0;
    private static final int REGISTER = 1;
    private ImageView mBack;
    private EditText mPassword;
    private EditText mPassword1;
    private TextView mTitle;
    private String code, phone;
    private EditText mCode, mPhone;
    private String password, password1;
    /**
     * Activity reference passed to Utils.findViewById in initView; it is this screen itself.
     */
    private Activity context = this;
    private CheckBox mCkRegister;
    private TextView mTv_xieyi;
    /**
     * The countdown starts only when the presenter reports that the code was sent, not on the tap
     * itself.
     */
    CountDownButton mBnSendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_register);
    }

    @Override
    public void initView() {
        mBack = (ImageView) Utils.findViewById(context, R.id.back);
        // Taps on the back arrow reach onClick, which calls onBackPressed.
        mBack.setOnClickListener(this);
        mTitle = (TextView) Utils.findViewById(context, R.id.title);
        mTitle.setText("注册");
        mPhone = (EditText) Utils.findViewById(context, R.id.phone);
        mCode = (EditText) Utils.findViewById(context, R.id.gbCode);
        mPassword = (EditText) Utils.findViewById(context, R.id.password);
        mPassword1 = (EditText) Utils.findViewById(context, R.id.password1);
        mCkRegister = (CheckBox) Utils.findViewById(context, R.id.id_agree);
        mTv_xieyi = (TextView) Utils.findViewById(context, R.id.id_tv_xieyi);
        mBnSendCode = (CountDownButton) Utils.findViewById(context, R.id.btn_sendCode);

    }

    @Override
    public void setListener() {
        mTv_xieyi.setOnClickListener(this);
        mBnSendCode.setOnClickListener(this);
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_sendCode://发送短信验证码
                doCode();
                break;
            case R.id.id_tv_xieyi://用户注册协议
                // Opens the registration agreement in ShowHtml5Activity, which receives the page
                // title and address as extras.
                Intent intent = new Intent(this, ShowHtml5Activity.class);
                intent.putExtra("title", "移动商城用户注册协议");
                intent.putExtra("url", "https://m.mall.example/app_user_agreement.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and cached. doCode and register both call mPresenter directly, so they rely
        // on this having run first.
        if (mPresenter == null) {
            mPresenter = new RegisterPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Checks the phone number first for emptiness and then for format, each with its own toast.
     * Only a valid number reaches getCode, and the button countdown waits for sendCodeSuccess.
     */
    private void doCode() {
        // 手机号
        phone = mPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToast("请输入手机号码");
        } else if (!Utils.isMobileNum(phone)) {
            Utils.showToast("请输入正确的手机号码");
        } else {
            mPresenter.getCode(phone);
        }
    }

    RegisterPresenter mPresenter;

    /**
     * Checks run in a fixed order and stop at the first failure: phone present, phone format, code
     * present, both passwords present, passwords equal, length at least six, agreement ticked. For
     * example, "12345" and "123456" fail at the equality step and never reach the length check.
     */
    public void register(View view) {

        phone = mPhone.getText().toString();
        code = mCode.getText().toString();
        password = mPassword.getText().toString();
        password1 = mPassword1.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToast("请输入手机号码");
        } else if (!Utils.isMobileNum(phone)) {
            Utils.showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            Utils.showToast("请输入短信验证码");
        } else if (TextUtils.isEmpty(password)) {
            Utils.showToast("请输入密码");
        } else if (TextUtils.isEmpty(password1)) {
            Utils.showToast("请输入确定密码");
        } else if (!password.equals(password1)) {
            Utils.showToast("两次密码不一致，请重新输入");
            // On a mismatch both password fields are cleared and their hints restored, so the user
            // must retype both.
            mPassword1.setHint("请输入确定密码");
            mPassword.setHint("请输入密码");
            mPassword1.setText("");
            mPassword.setText("");
        } else if (password1.length() < 6) {
            Utils.showToast("密码长度不能少于6位");
        } else if (!mCkRegister.isChecked()) {
            Utils.showToast("同意条款才能注册");
        } else {
            // Arguments go in the order phone, password, code.
            mPresenter.register(phone, password, code);
        }
    }

    /**
     * 注册成功后展示结果页
     */
    @Override
    public void registerSuccess() {
        // Shows the success page at a fixed path under the site root, then finishes so that back
        // does not return to the filled form.
        ShowHtml5Activity.startMe(this, "注册成功", "https://m.mall.example/" + "zhoubianRegSucc");
        finish();
    }

    @Override
    public void bindData() {

    }

    @Override
    public void sendCodeSuccess() {
        mBnSendCode.start();
    }

    @Override
    public void sendCodeFail() {
        // Cancelling the countdown lets the user request another code right away.
        mBnSendCode.cancel();
    }
}
