/*
 * Verifies the user's phone with an SMS code before one of several account operations, chosen by
 * an integer type passed in the intent. The type picks the title in bindData and, once the
 * presenter reports a valid code, the screen that validataSuccess opens next, passing on the key
 * it got back. The countdown button is started or cancelled by the presenter's send-code
 * callbacks. For the logout type the typed code is instead handed straight back to the caller
 * without calling the presenter, and when a screen started from here returns RESULT_OK this one
 * closes as well.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.app.Activity;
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
import com.eldatia.mobile_mall.module.account.bind_card.activity.BindCardActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter.ValidataCodePersenter;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IValidataCodeView;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.activity.ChangePayPasswordOneActivity;
import com.torsanix.ui.CountDownButton;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.StringUtils;

/**
 * 1、 修改登录密码和修改支付密码，验证手机号
 * 2、 设置支付密码，验证手机号
 */
public class ValidataCodeActivity extends BasicActivity implements IValidataCodeView {

    /**
     * Values carried in the TYPE extra; every one except TYPE_LOGOUT selects a branch in
     * validataSuccess.
     */
    public static final int TYPE_CHANGE_LOGIN_PASSWORD = 1;
    public static final int TYPE_SET_PAY_PASSWORD = 2;
    public static final int TYPE_CHANGE_PAY_PASSWORD = 6;
    public static final int TYPE_CHANGE_PHONE = 3;//更换手机号
    public static final int TYPE_LOGOUT = 7;//注销时发送短信验证码
    public static final int TYPE_NO_BIND_FIND_PAY_PASSWORD = 4;
    public static final int TYPE_BIND_FIND_PAY_PASSWORD = 5;
    static final String TYPE = "type";
    TextView mTvTopTip;
    EditText mEtCode;
    CountDownButton mBnCode;
    TextView mTvServicePhone;
    Button mBnCommit;
    /**
     * Stays -1 when no TYPE extra is present; that matches no constant, so the title falls back to
     * "verify phone" and a successful validation opens nothing.
     */
    int mType = -1;
    ValidataCodePersenter mPersenter;
    private int mRequestCode;
    public static final String FROM_CASH = "from_cash";
    private boolean isFromCash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_validata_code);
    }

    @Override
    public void initView() {
        mTvTopTip = (TextView) findViewById(R.id.tv_top_tips);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBnCode = (CountDownButton) findViewById(R.id.btn_sendCode);
        mTvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
        mBnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(FROM_CASH)) {
            isFromCash = intent.getBooleanExtra(FROM_CASH, false);
        }
        mType = intent.getIntExtra(TYPE, -1);
    }

    @Override
    public void bindData() {
        //标题
        if(isFromCash){
            setTitle("创建支付提现密码");
        }else {
            if (mType == TYPE_SET_PAY_PASSWORD) {
                setTitle("创建支付提现密码");
            } else if (mType == TYPE_BIND_FIND_PAY_PASSWORD || mType == TYPE_NO_BIND_FIND_PAY_PASSWORD) {
                setTitle("找回支付提现密码");
            } else if (mType == TYPE_LOGOUT) {
                setTitle("获取验证码");
            } else {
                setTitle("验证手机号");
            }
        }
        //中间提示文字
        String phone = UserOperation.getInstance().getUserPhone();
        // The masked number from StringUtils is only shown in the prompt; the full stored number
        // is what goes to the presenter.
        String secretPhone = StringUtils.getSecretPhone(phone);
        mTvTopTip.setText("请输入手机号码" + secretPhone + "接收到的短信验证码：");
        mTvServicePhone.setText(getString(R.string.service_phone));
    }

    @Override
    public void setListener() {
        mBnCode.setOnClickListener(this);
        mTvServicePhone.setOnClickListener(this);
        mBnCommit.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPersenter == null) {
            mPersenter = new ValidataCodePersenter(this, this);
        }
        return mPersenter;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_commit) {
            if (mType == TYPE_LOGOUT) {
                Intent intent = new Intent();
                // For logout the typed code goes back under the "code" extra as typed, with no
                // length or emptiness check.
                intent.putExtra("code", mEtCode.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                mPersenter.validataCode(UserOperation.getInstance().getUserPhone(), mEtCode.getText().toString());
            }
        } else if (id == R.id.btn_sendCode) {
            // Requests an SMS to the stored phone with the fixed "CODE" argument; sendCodeSuccess
            // or sendCodeFail then drives the button's countdown.
            mPersenter.sendCode(UserOperation.getInstance().getUserPhone(), "CODE");
        } else if (id == R.id.tv_service_phone) {
            AppTools.callPhone(ValidataCodeActivity.this, mTvServicePhone.getText().toString());
        }
    }

    /**
     * The only launcher that returns a result to the caller, which TYPE_LOGOUT needs to deliver
     * the code; it sets no FROM_CASH.
     */
    public static void startMeForResult(Activity context, int type, int requestCode) {
        Intent intent = new Intent(context, ValidataCodeActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * Started with startActivity, so no result reaches the caller; both startMe overloads are for
     * flows that end in another screen.
     */
    public static void startMe(Context contxt, int type) {
        Intent intent = new Intent(contxt, ValidataCodeActivity.class);
        intent.putExtra(TYPE, type);
        contxt.startActivity(intent);
    }

    public static void startMe(Context contxt, int type, boolean isFromCash) {
        Intent intent = new Intent(contxt, ValidataCodeActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(FROM_CASH, isFromCash);
        contxt.startActivity(intent);
    }

    @Override
    public void validataSuccess(String key) {
        // The second arguments are request codes; onActivityResult here ignores them and closes on
        // any RESULT_OK. The two find-password branches close this screen at once instead of
        // waiting for a result.
        switch (mType) {
            case TYPE_CHANGE_LOGIN_PASSWORD:
                ChangeLoginPasswordActivity.startMe(ValidataCodeActivity.this, 3, key);
                break;
            case TYPE_SET_PAY_PASSWORD:
                // Passes isFromCash on, so the two set-password steps can offer card binding after
                // success.
                SetPayPasswordOneActivity.startMe(ValidataCodeActivity.this, 2, key, isFromCash);
                break;
            case TYPE_CHANGE_PAY_PASSWORD:
                ChangePayPasswordOneActivity.startMe(ValidataCodeActivity.this, 6, key);
                break;
            case TYPE_BIND_FIND_PAY_PASSWORD:
                BindCardActivity.startMe(ValidataCodeActivity.this, "validate_bank", key);
                finish();
                break;
            case TYPE_NO_BIND_FIND_PAY_PASSWORD:
                FindPayPasswordActivityNew.startMe(ValidataCodeActivity.this, 4, key);
                finish();
                break;
            case TYPE_CHANGE_PHONE:
                ChangePhoneNewActivity.startMe(ValidataCodeActivity.this, 3, key);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK, for example SetPayPasswordOneActivity after step two
        // succeeds, closes this screen so the user lands back where the flow began.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void sendCodeFail() {
        // A failed send cancels the countdown and a successful one starts it, so the timer runs
        // only after the presenter reports success.
        mBnCode.cancel();
    }

    @Override
    public void sendCodeSuccess() {
        mBnCode.start();
    }

    @Override
    public void validataFail() {
    }
}
