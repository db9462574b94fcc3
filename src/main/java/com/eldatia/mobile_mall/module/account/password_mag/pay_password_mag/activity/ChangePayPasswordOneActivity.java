/*
 * Asks for a six-character pay password on a grid view typed through a custom keyboard, checks it
 * with ValidataOldPayPasswordPresenter, and then routes on by the integer type or key passed in
 * the intent. The startMe overloads put either a type or a key into the intent. getDataFromIntent
 * reads them back, bindData picks the tip text from them, and validataOldPayPasswordSuccess picks
 * the next screen from the type or, if no type matches, from whether a key was given. Both text
 * callbacks keep mPassword current so the next button can check its length before calling the
 * presenter. The forget-password link branches on bank-card binding and on whether a secret
 * question or email exists.
 */
package com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.module.account.bind_card.activity.BindCardActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.SetPayPasswordOneActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.presenter.ValidataOldPayPasswordPresenter;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.view.IValidataOldPayPasswordView;
import com.eldatia.mobile_mall.module.account.user_mag.activity.BindEmailActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.SetEncryptedQuestionActivity;
import com.eldatia.mobile_mall.utils.KeyboardUtil;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ToastUtils;

public class ChangePayPasswordOneActivity extends BasicActivity implements IValidataOldPayPasswordView, GridPasswordView.OnPasswordChangedListener, View.OnClickListener {

    private GridPasswordView mGridPassword;
    private Button mBnNext;
    private TextView mForgetPasswordTv;
    private ValidataOldPayPasswordPresenter mPresenter;
    private String mPassword;
    private TextView mTvTips;
    private int mType;
    private KeyboardUtil mKeyBoardUtil;
    private EditText mEtInput;
    /**
     * Type codes compared against the TYPE extra; CHANGE_OLD_PASSWORD and TYPE_SET_ENCRYPTED are
     * never matched against mType here and are only passed on to the next screen.
     */
    public static final int SET_PAY_PASSWORD = 1;
    public static final int CHANGE_OLD_PASSWORD = 2;
    public static final int TYPE_SET_ENCRYPTED = 3;
    //提现
    public static final int WITHDRAW_CASH = 4;
    //绑定银行卡
    public static final int BIND_BANK_CARD = 5;
    //解绑银行卡
    public static final int UNBIND_CARD = 6;
    //绑定邮箱
    public static final int TYPE_SET_EMAIL = 8;
    public static final int CHANGE_EMAIL = 77;
    private static final String TYPE = "type";
    private String mKey;
    /**
     * Extra name for the key handed over by a previous step; it is read back into mKey.
     */
    static final String KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_change_pay_password_one);
    }

    @Override
    public void initView() {
        mForgetPasswordTv = (TextView) Utils.findViewById(this, R.id.tv_forget_password);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mGridPassword = (GridPasswordView) Utils.findViewById(this, R.id.gridPassword);
        mBnNext = (Button) Utils.findViewById(this, R.id.btn_next);
        mEtInput = mGridPassword.getmInputView();
        // The custom keyboard types into the grid's own inner input field, and its delete action
        // is forwarded to the grid's delete handler so the grid's cells stay in step.
        mKeyBoardUtil = new KeyboardUtil((KeyboardView) findViewById(R.id.keyboard_view), this, mEtInput);
        mKeyBoardUtil.setOnActionListener(new KeyboardUtil.OnActionListener() {
            @Override
            public void onDelete() {
                mGridPassword.onDelKeyEventListener.onDeleteClick();
            }
        });
        // Posted with a 100 ms delay on the grid's message queue, so it runs after initView has
        // returned.
        mGridPassword.postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyBoardUtil.showKeyboard();
            }
        }, 100);
        mGridPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the grid's own touch handling does not run
                // and only the custom keyboard is shown.
                mKeyBoardUtil.showKeyboard();
                return true;
            }
        });

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mKey = intent.getStringExtra(KEY);
        // Defaults to -1 when no type extra is present, as with the key-only startMe, so no type
        // constant matches.
        mType = intent.getIntExtra(TYPE, -1);
    }

    @Override
    public void bindData() {
        setTitle("验证支付提现密码");
        // Later checks overwrite earlier text: with an empty key and type SET_PAY_PASSWORD the tip
        // ends as the old-password prompt, and with a key and no matching type the layout's own
        // text stays.
        if (TextUtils.isEmpty(mKey)) {
            mTvTips.setText("请输入您的支付提现密码");
        }
        if (BIND_BANK_CARD == mType || CHANGE_EMAIL == mType || WITHDRAW_CASH == mType || UNBIND_CARD == mType) {
            mTvTips.setText("请输入支付提现密码，以验证身份");
            mBnNext.setText("确定");
        }
        if (SET_PAY_PASSWORD == mType) {
            mTvTips.setText("请输入您旧的支付提现密码");
        }
    }


    @Override
    public void setListener() {
        mGridPassword.setOnPasswordChangedListener(this);
        mBnNext.setOnClickListener(this);
        mForgetPasswordTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // mPassword is null until the first text callback, and partial input such as 4
                // characters is rejected here.
                if (TextUtils.isEmpty(mPassword) || mPassword.length() != 6) {
                    ToastUtils.show(this, "请输入完整的密码");
                    return;
                }
                // mKey may be null, as when the screen was started with a type only, and is passed
                // on as it is.
                mPresenter.validataOldPayPassword(mPassword, mKey);
                break;
            case R.id.tv_forget_password:
                if (UserOperation.getInstance().isBindBankCard()) {
                    hasBindCard();
                } else
                    hasNotBindCard();
                break;
        }
    }


    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call; later calls return the same instance.
        if (null == mPresenter)
            mPresenter = new ValidataOldPayPasswordPresenter(this, this);
        return mPresenter;
    }

    /**
     * 当每次输入的时候回调
     *
     * @param psw 已经输入的密码
     */
    @Override
    public void onTextChanged(String psw) {
        // Runs on every change, so mPassword also holds partial input, which the next button
        // rejects by length.
        mPassword = psw;
    }

    /**
     * 当输入满6位的时候回调
     *
     * @param psw 当前的密码
     */
    @Override
    public void onInputFinish(String psw) {
        mPassword = psw;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started from here for a result returns RESULT_OK, this screen passes
        // RESULT_OK on to its own caller and closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Uses startActivity, so the caller gets no result back.
     */
    public static void startMe(Context context,int type) {
        Intent intent = new Intent(context, ChangePayPasswordOneActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Sets no type, so mType is -1 and success falls through to the final key branch: a non-empty
     * key leads to the pay-password setup screen, and an empty or null key leads to the
     * secret-question screen.
     */
    public static void startMe(Activity context, int requestCode,String key) {
        Intent intent = new Intent(context, ChangePayPasswordOneActivity.class);
        intent.putExtra(KEY, key);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startMe(Activity context, int type, int requestCode) {
        Intent intent = new Intent(context, ChangePayPasswordOneActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void validataOldPayPasswordSuccess(String key) {
        if (BIND_BANK_CARD == mType) {
            finish();
            // finish() only marks the screen for closing, so the following startMe still launches
            // from this activity.
            BindCardActivity.startMe(this, "bind_bank");
            return;
        }
        if (TYPE_SET_EMAIL == mType) {
            finish();
            BindEmailActivity.startMe(this, key);
            return;
        }
        // Unlike TYPE_SET_EMAIL, this also sets RESULT_OK, so a caller that started the screen for
        // a result is told as well.
        if (CHANGE_EMAIL == mType) {
            setResult(RESULT_OK);
            finish();
            BindEmailActivity.startMe(this, key);
            return;
        }
        // WITHDRAW_CASH and UNBIND_CARD only report RESULT_OK and close, leaving the caller to
        // carry on.
        if (WITHDRAW_CASH == mType) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (SET_PAY_PASSWORD == mType) {
            setResult(RESULT_OK);
            finish();
            SetPayPasswordOneActivity.startMe(this, CHANGE_OLD_PASSWORD, key);
            return;
        }
       if (UNBIND_CARD == mType){
           setResult(RESULT_OK);
           finish();
           return;
       }
        // Fallback when no type matched: the screen is not finished here, and the new key goes to
        // the secret-question setup if this screen had no key, otherwise to the pay-password
        // setup.
        if (TextUtils.isEmpty(mKey))
            SetEncryptedQuestionActivity.startMe(this, TYPE_SET_ENCRYPTED, key);
        else
            SetPayPasswordOneActivity.startMe(this, CHANGE_OLD_PASSWORD, key);
    }

    @Override
    public void validataOldPayPasswordFail() {
        // Only the entered cells are cleared so the user can retype; the screen stays open.
        mGridPassword.clearPassword();
    }

    public void hasBindCard() {
        // With a bound bank card, recovery goes straight to code verification with the bound-card
        // type.
        ValidataCodeActivity.startMe(this, ValidataCodeActivity.TYPE_BIND_FIND_PAY_PASSWORD);
    }

    public void hasNotBindCard() {
        //如果既没有设置密保问题也没有设置密保邮箱
        if (TextUtils.isEmpty(UserOperation.getInstance().getSecretQuestion().getQuestion()) && TextUtils.isEmpty(UserOperation.getInstance().getEmail())) {
            final BaseDialog mHasNotDialog = new BaseDialog(ChangePayPasswordOneActivity.this);
            TextView view = new TextView(this);
            mHasNotDialog.setRightBtnText("马上联系");
            view.setText("由于未设置密保邮箱或密保问题，账户安全级别低，无法在线找回支付提现密码，请联系客服找回");
            view.setGravity(Gravity.CENTER_HORIZONTAL);

            mHasNotDialog.setContent(view);
            mHasNotDialog.setLeftBtnText("暂不联系");
            mHasNotDialog.setTitleText("提示");
            // Back press cannot close the dialog, so only the left button's listener dismisses it.
            mHasNotDialog.setCancelable(false);
            mHasNotDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHasNotDialog.dismiss();
                }
            });
            mHasNotDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials the fixed service number and leaves the dialog open.
                    AppTools.callPhone(ChangePayPasswordOneActivity.this, "4000000000");

                }
            });
            mHasNotDialog.show();
        } else {
            // At least one of the secret question or email is set, so recovery goes to code
            // verification with the no-card type.
            ValidataCodeActivity.startMe(this, ValidataCodeActivity.TYPE_NO_BIND_FIND_PAY_PASSWORD);
        }
    }
}
