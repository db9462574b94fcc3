/*
 * Collects the first entry of a six-digit pay password on a custom on-screen keyboard bound to a
 * grid password view. It then hands that entry, the verification key received by intent and the
 * from-cash flag to SetPayPasswordTwoActivity for confirmation. The grid view's change callbacks
 * keep mPassword current, and the next button moves on only once it holds exactly six characters.
 * When step two reports RESULT_OK, this screen passes RESULT_OK to its own caller and closes, so
 * the chain of screens unwinds together.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jungly.gridpasswordview.GridPasswordView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.utils.KeyboardUtil;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.utils.ext.ToastUtils;

/**
 * 1、 设置支付密码，第一步
 */
public class SetPayPasswordOneActivity extends BasicActivity implements GridPasswordView.OnPasswordChangedListener, View.OnClickListener {
    static final String KEY = "key";
    /**
     * Key taken from the launching intent; it is never read here, only forwarded to step two.
     */
    String mKey;
    private GridPasswordView mGridPassword;
    private Button mBnNext;
    private EditText mEtInput;
    private KeyboardUtil mKeyBoardUtil;

    /**
     * Request code used when starting step two; onActivityResult does not check it and reacts to
     * the result code alone.
     */
    private static final int SET_PAY_PASSWORD_ONE = 1;
    String mPassword;
    public static final String FROM_CASH = "from_cash";
    /**
     * Stays false unless the intent carries FROM_CASH, so the three-argument startMe leaves it
     * off.
     */
    private boolean isFromCash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_set_pay_password_one);
    }

    @Override
    public void initView() {
        mGridPassword = (GridPasswordView) Utils.findViewById(SetPayPasswordOneActivity.this, R.id.gridPassword);
        mBnNext = (Button) Utils.findViewById(SetPayPasswordOneActivity.this, R.id.btn_next);
        mEtInput = mGridPassword.getmInputView();//取出输入框对象
        mKeyBoardUtil = new KeyboardUtil((KeyboardView) findViewById(R.id.keyboard_view), SetPayPasswordOneActivity.this, mEtInput);//将键盘控件和输入框进行绑定
        mKeyBoardUtil.setOnActionListener(new KeyboardUtil.OnActionListener() {
            @Override
            public void onDelete() {
                mGridPassword.onDelKeyEventListener.onDeleteClick();
            }
        });
        //延时显示键盘
        mGridPassword.postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyBoardUtil.showKeyboard();
            }
        }, 100);
        mGridPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyBoardUtil.showKeyboard();
                // Returning true consumes the touch, so the grid view gets no touch handling of
                // its own; each tap just brings the custom keyboard back.
                return true;
            }
        });
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mKey = intent.getStringExtra(KEY);
        if (intent.hasExtra(FROM_CASH)) {
            isFromCash = intent.getBooleanExtra(FROM_CASH, false);
        }
    }

    @Override
    public void bindData() {
        setTitle("设置支付提现密码");
    }

    @Override
    public void setListener() {
        mGridPassword.setOnPasswordChangedListener(this);
        mBnNext.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onTextChanged(String psw) {
        // Both callbacks store the current text, so mPassword holds partial input too; the length
        // check in onClick is what rejects it.
        mPassword = psw;
    }

    @Override
    public void onInputFinish(String psw) {
        mPassword = psw;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            // Null, empty or any length other than six, for example five digits "12345", shows the
            // toast and stays on this screen with the entry kept.
            if (TextUtils.isEmpty(mPassword) || mPassword.length() != 6) {
                ToastUtils.show(SetPayPasswordOneActivity.this, "请输入完整的密码");
                return;
            }
            SetPayPasswordTwoActivity.startMe(this, mPassword, mKey, SET_PAY_PASSWORD_ONE, isFromCash);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from step two closes this screen; a cancel or back press in step two
        // leaves the user here to re-enter.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the custom keyboard is showing, the first back press only hides it; a second press
        // leaves the screen.
        if (mKeyBoardUtil.isBoardVisible()) {
            mKeyBoardUtil.hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    public static void startMe(Activity context, int requestCode, String key) {
        Intent intent = new Intent(context, SetPayPasswordOneActivity.class);
        intent.putExtra(KEY, key);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the other overload but also writes FROM_CASH, which onClick passes on to step two so
     * it can offer bank-card binding after success.
     */
    public static void startMe(Activity context, int requestCode, String key, boolean isFromCash) {
        Intent intent = new Intent(context, SetPayPasswordOneActivity.class);
        intent.putExtra(KEY, key);
        intent.putExtra(FROM_CASH, isFromCash);
        context.startActivityForResult(intent, requestCode);
    }
}
