/*
 * A centred form dialog with two text fields, a code-request button, and OK and cancel buttons,
 * whose results go out through DialogCallback. Text watchers on both fields rerun
 * changeButtonEnable, which keeps OK enabled only while both fields are enabled and non-blank. The
 * code button asks the callback to query the number when the field holds exactly 11 characters,
 * and setButtonState locks that button for a 60-second countdown. OK hands the trimmed phone and
 * code to bind. setData and the two enable setters let a caller prefill or lock the fields.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * <pre>
 * desc   : 绑定代理商的dialog
 * </pre>
 */

public class BindAgentDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTips;
    private EditText mEtPhoneNum, mEtVerifyCode;
    private Button mBtnOk, mBtnCancel;
    private Button mGetCode ;
    private LinearLayout mLinearBtnContainer;
    private DialogCallback mCallback;

    public void setTips(String tips) {
        mTvTips.setText(tips);
    }
    public void setButtonState() {
        // Disables the code button and starts a 60 s timer that ticks once a second. The label
        // shows whole seconds left by integer division, so 42,300 ms remaining shows 42秒. onFinish
        // re-enables the button and restores its label. Each call starts a new timer.
        mGetCode.setEnabled(false);
        new CountDownTimer(60 * 1000, 1 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                mGetCode.setEnabled(true);
                mGetCode.setText("获取验证码");
            }
        }.start();

    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    public BindAgentDialog(Context context) {
        super(context, R.style.DailyDiscountTypeDialogStyle);
        setContentView(R.layout.dialog_bind_agent);
        initWindow();
        initView();
        initEvent();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the display width less UIHelper.dip2px(60) and wraps its content
        // height.
        lp.width = UIHelper.getDisplayWidth() - UIHelper.dip2px(60);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void initView() {
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone_number);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        // OK starts disabled; only changeButtonEnable turns it on.
        mBtnOk.setEnabled(false);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mLinearBtnContainer = (LinearLayout) findViewById(R.id.linear_btn_container);
        mGetCode = (Button) findViewById(R.id.btn_get_code);
    }

    private void initEvent() {
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void changeButtonEnable() {
        String phoneNum = mEtPhoneNum.getText().toString().trim();
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        // Both fields' enabled state is checked, so a locked field keeps OK disabled even when it
        // holds text. Input made only of whitespace counts as empty after trim.
        if (mEtPhoneNum.isEnabled() && !TextUtils.isEmpty(phoneNum)
                && mEtVerifyCode.isEnabled() && !TextUtils.isEmpty(verifyCode)) {
            mBtnOk.setEnabled(true);
        } else {
            mBtnOk.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_get_code:
                if (mCallback != null) {
                    // The raw text length must be exactly 11, spaces included, while the trimmed
                    // text is what gets sent. With no callback set, the click does nothing, not
                    // even the toast.
                    if (mEtPhoneNum.getText().length() == 11) {
                        mCallback.queryPhone(String.valueOf(mEtPhoneNum.getText().toString().trim()));
                    } else {
                        Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_ok:
                String phoneNum = mEtPhoneNum.getText().toString().trim();
                String verifyCode = mEtVerifyCode.getText().toString().trim();
                // Blank input shows a tip in the dialog instead of calling bind. The dialog also
                // stays open after bind, so the callback decides when to dismiss.
                if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode)) {
                    setTips("请输入代理商手机号及验证码");
                    return;
                } else if (mCallback != null) {
                    mCallback.bind(phoneNum, verifyCode);
                }

                break;
        }
    }

    public interface DialogCallback {
        void bind(String phone, String verifyCode);

        void queryPhone(String verifyCode);
    }

    public void setData(String recommender, String salesman) {
        // Each field follows the same rule. Empty input clears an enabled field but writes a
        // not-filled label into a disabled one. Non-empty input is written with a label prefix,
        // e.g. recommender A becomes 推荐人：A.
        if (TextUtils.isEmpty(recommender)) {
            if (mEtPhoneNum.isEnabled()) {
                mEtPhoneNum.setText(recommender);
            } else {
                mEtPhoneNum.setText("推荐人：未填写");
            }
        } else {
            mEtPhoneNum.setText("推荐人：" + recommender);
        }

        if (TextUtils.isEmpty(salesman)) {
            if (mEtVerifyCode.isEnabled()) {
                mEtVerifyCode.setText(salesman);
            } else {
                mEtVerifyCode.setText("业务员：未填写");
            }
        } else {
            mEtVerifyCode.setText("业务员：" + salesman);
        }
        changeButtonEnable();
    }

    public void setEtRefereeEnable(boolean enable) {
        if (mEtPhoneNum != null) {
            // Does not recompute OK's state itself; that happens on the next text change or
            // setData. setData also reads this enabled state to pick its text, so call this before
            // setData.
            mEtPhoneNum.setEnabled(enable);
        }

    }

    public void setEtSalesmanEnable(boolean enable) {
        if (mEtVerifyCode != null) {
            mEtVerifyCode.setEnabled(enable);
        }
    }
}
