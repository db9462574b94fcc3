/*
 * Pays an order from the account balance. A grid password view collects the password, fed by a
 * custom on-screen keyboard. When input finishes, the order id from the intent and the password go
 * to the presenter. The presenter answers through balanceSuccess or balanceFail. On success, a
 * dialog choice decides on dismiss whether to go home or to the order list. On failure, the
 * password is cleared and either a network tip or a result dialog is shown. mIsFromOrder, read
 * from the intent, and mIsGoHome carry state between these steps.
 */
package com.eldatia.mobile_mall.module.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.NewPayResultDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;
import com.eldatia.mobile_mall.module.pay.presenter.BalancePayPresenter;
import com.eldatia.mobile_mall.module.pay.view.IBalancePayView;
import com.eldatia.mobile_mall.utils.KeyboardUtil;
import com.torsanix.model.basic_entity.ErrorEntity;

import java.text.DecimalFormat;

/**
 * 余额支付
 *
 */

public class BalancePayActivity extends BasicActivity implements GridPasswordView.OnPasswordChangedListener, IBalancePayView {
    private static final int PAY_YUER = 0;

    ImageView mBack;
    TextView mTitle;

    private GridPasswordView mGridPassword;
    DecimalFormat mFormat = new DecimalFormat("#0.00");

    NewPayResultDialog mPayResultDialog;

    BalancePayPresenter mPresenter;
    private EditText mEtInput;
    private boolean mIsFromOrder;
    private KeyboardUtil mKeyBoardUtil;

    /**
     * Intent extra key for a boolean. When true, the success dialog's "view order" path only
     * finishes, and showPayResult forwards the flag to the result dialog.
     */
    public static final String IS_FROM_ORDER = "fromorder";

    /**
     * Set by the success dialog's buttons and read in its dismiss listener. It stays false unless
     * the right button was tapped.
     */
    boolean mIsGoHome = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_balance_pay);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        mGridPassword = (GridPasswordView) findViewById(R.id.gridPassword);
        mPayResultDialog = new NewPayResultDialog(this);
        // The grid's inner EditText is handed to KeyboardUtil so the custom keyboard types into
        // the grid.
        mEtInput = mGridPassword.getmInputView();
        //键盘
        mKeyBoardUtil = new KeyboardUtil((KeyboardView) findViewById(R.id.keyboard_view), this, mEtInput);
        mKeyBoardUtil.setOnActionListener(new KeyboardUtil.OnActionListener() {
            @Override
            public void onDelete() {
                // Delete is routed through the grid's own delete handler rather than editing the
                // EditText directly.
                mGridPassword.onDelKeyEventListener.onDeleteClick();
            }
        });

        // 监听输入框的变化
        mGridPassword.setOnPasswordChangedListener(this);

        // Opens the keyboard automatically 100 ms after setup, so the user can type without
        // touching the grid first.
        mGridPassword.postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyBoardUtil.showKeyboard();
            }
        }, 100);

        // Any touch reopens the custom keyboard. Returning true consumes the event, so the grid's
        // own touch handling does not run.
        mGridPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyBoardUtil.showKeyboard();
                return true;
            }
        });
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mIsFromOrder = intent.getBooleanExtra(IS_FROM_ORDER, false);
    }

    @Override
    public void bindData() {
        mTitle.setText("卡包支付");
    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily. onInputFinish uses mPresenter directly, so getPresenter must have been
        // called before the password is complete.
        if (mPresenter == null) {
            mPresenter = new BalancePayPresenter(this, this);
        }
        return mPresenter;
    }

    private void showPayResult(String content, int type, boolean isActivityCancel) {
        // Types 1 and 3 take the success branch and set RESULT_OK. Any other type passes
        // isActivityCancel through instead. The only caller here passes type 2 with false.
        if (type == 1 || type == 3) {
            setResult(RESULT_OK);
            mPayResultDialog.setReuslt(content, true, mIsFromOrder, true);
        } else {
            mPayResultDialog.setReuslt(content, isActivityCancel, true, false);
        }
        mPayResultDialog.show();
    }

    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {
        // order_id comes from the launching intent; getStringExtra yields null if the extra is
        // absent.
        mPresenter.onBalancePayEvent(
                getIntent().getStringExtra("order_id"),
                psw);
    }

    /**
     * 余额支付成功
     */
    @Override
    public void balanceSuccess() {
        // The result is set before the dialog so the caller sees RESULT_OK whichever way the
        // dialog closes.
        setResult(RESULT_OK);
        showSuccessDialog("您的订单已支付成功!");
    }

    /**
     * 余额支付失败
     */
    @Override
    public void balanceFail(ErrorEntity bean) {
        setResult(RESULT_CANCELED);
        // 清除密码重新输入
        mGridPassword.clearPassword();
        // Result "10000" gets a single-button network tip and the activity stays open. Because the
        // password was cleared, the user can retype it.
        if (bean.getResult().equals("10000")) {
            TipDialog dialog = new TipDialog(this);
            dialog.setMessage("当前网络不可用，请稍后再试。");
            dialog.hideTitleText();
            dialog.setSingleBtnText("确定");
            dialog.show();
        } else {
            // Any other failure goes through the non-success branch of showPayResult with
            // isActivityCancel false.
            showPayResult(bean.getDesc(), 2, false);
        }
    }

    private void showSuccessDialog(String content) {
        final TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage(content);
        dialog.setTextColor(0xff333333);
        dialog.setTextSize(16);
        dialog.setTextBold();
        dialog.setLeftBtnText("查看订单");
        dialog.setRightBtnText("继续购买");
        // The left "view order" button keeps mIsGoHome false. The right "continue shopping" button
        // sets it true. Both only dismiss, leaving navigation to the dismiss listener.
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsGoHome = false;
                dialog.dismiss();
            }
        });
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsGoHome = true;
                dialog.dismiss();
            }
        });
        dialog.show();
        // Navigation lives in the dismiss listener so both buttons share one exit path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mIsGoHome) {
                    MainActivity.startMe(BalancePayActivity.this, 0);
                } else {
                    // When opened from an order, the activity only finishes and returns to it.
                    // Otherwise it opens the order manager with type 3. CLEAR_TOP reuses an
                    // existing instance in the task by closing the activities above it.
                    if (!mIsFromOrder) {
                        Intent intent = new Intent(BalancePayActivity.this,
                                OrderManagerActivity.class);
                        intent.putExtra("type", 3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                // Runs in every branch, so this payment screen never stays behind the next screen.
                finish();
            }
        });
    }
}
