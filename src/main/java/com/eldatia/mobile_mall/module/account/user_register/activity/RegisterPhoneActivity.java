/*
 * Collects and checks a phone number before registration continues. A tap on the next button trims
 * the input and validates it locally; only a valid number reaches the presenter's commitPhone. The
 * presenter answers through complete, which opens the code screen, or through hasRegister, which
 * only shows a toast. A RESULT_OK later delivered back to this screen is forwarded with its data,
 * and this screen finishes.
 */
package com.eldatia.mobile_mall.module.account.user_register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.user_register.persenter.InputPhonePresenter;
import com.eldatia.mobile_mall.module.account.user_register.view.IInputPhoneView;

/**
 * First step of registering: the phone number. The server checks it; a new number goes on to the
 * code step (whose result is passed back to the caller), a known one is reported.
 */
public class RegisterPhoneActivity extends BasicActivity implements IInputPhoneView {
    /**
     * Created lazily in getPresenter. onClick uses the field directly, so it relies on
     * getPresenter having run before the first tap.
     */
    private InputPhonePresenter mPresenter;
    private EditText mPhoneEt;
    private TextView mNextTv;

    /**
     * The caller's requestCode comes back to its onActivityResult, together with whatever data
     * this screen forwards.
     */
    public static void startMe(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RegisterPhoneActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_register_phone_e);
    }

    @Override
    public void initView() {
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mNextTv = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void bindData() {
        setTitle("注册");
    }

    @Override
    public void setListener() {
        mNextTv.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new InputPhonePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_next) {
            // Trimming lets " 13800138000 " pass the check and be sent without the spaces.
            String phone = mPhoneEt.getText().toString().trim();
            // Invalid input stops here with a toast, so the presenter is never called for it.
            if (!isPhone(phone)) {
                showToast("请输入正确的手机号");
                return;
            }
            mPresenter.commitPhone(phone);
        }
    }

    /**
     * Eleven digits starting with 1.
     */
    static boolean isPhone(String phone) {
        // matches must cover the whole string: "13800138000" passes, "1380013800" (ten digits) and
        // "23800138000" fail. The isEmpty check runs first, so null returns false instead of
        // reaching matches.
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }

    @Override
    public void complete(String phone) {
        // The trimmed, validated number is passed on to the code step.
        InputCodeActivity.startMe(this, phone);
    }

    @Override
    public void hasRegister(String phone) {
        showToast("该手机号已注册，请直接登录");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, whatever the requestCode. A cancelled result leaves this
        // screen open so the number can be edited.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
