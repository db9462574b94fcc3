/*
 * Confirms the pay password entered in step one and submits it. The first entry arrives as an
 * intent extra, and the second is typed on the same custom keyboard and grid view setup. The
 * commit button requires six characters that equal the first before calling
 * SetPayPasswordPresenter with the password and the verification key. The presenter reports back
 * through setPayPasswordSuccess, which shows one of two dialogs depending on the from-cash flag,
 * marks the stored user as having a pay password and returns RESULT_OK so the earlier screens
 * close too.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.module.account.bind_card.activity.CardListActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter.SetPayPasswordPresenter;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.ISetPayPasswordView;
import com.eldatia.mobile_mall.utils.KeyboardUtil;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.utils.ext.ToastUtils;

/**
 * 1、 设置支付密码，第二步
 */
public class SetPayPasswordTwoActivity extends BasicActivity implements GridPasswordView.OnPasswordChangedListener, ISetPayPasswordView {

    private static final String LASTPASSWORD = "lastpassword";
    private static final String KEY = "key";
    String mKey;
    /**
     * First entry from step one; compared with mPassword when commit is tapped.
     */
    String mLastPassword;
    private GridPasswordView mGridPassword;
    private Button mBnCommit;
    private EditText mEtInput;
    private KeyboardUtil mKeyBoardUtil;
    String mPassword;
    /**
     * Created lazily by getPresenter and reused afterwards; onClick calls it directly, so it has
     * to exist before the commit button is tapped.
     */
    SetPayPasswordPresenter mPresenter;
    public static final String FROM_CASH = "from_cash";
    private boolean isFromCash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_set_pay_password_two);
    }

    @Override
    public void initView() {
        mGridPassword = (GridPasswordView) Utils.findViewById(SetPayPasswordTwoActivity.this, R.id.gridPassword);
        mBnCommit = (Button) Utils.findViewById(SetPayPasswordTwoActivity.this, R.id.btn_commit);
        mEtInput = mGridPassword.getmInputView();//取出输入框对象
        mKeyBoardUtil = new KeyboardUtil((KeyboardView) findViewById(R.id.keyboard_view), SetPayPasswordTwoActivity.this, mEtInput);//将键盘控件和输入框进行绑定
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
                // Consumes the touch so each tap only re-shows the custom keyboard.
                return true;
            }
        });
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mLastPassword = intent.getStringExtra(LASTPASSWORD);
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
        mBnCommit.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SetPayPasswordPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onTextChanged(String psw) {
        mPassword = psw;
    }

    @Override
    public void onInputFinish(String psw) {
        mPassword = psw;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_commit) {

            // A partial entry, such as four digits, gets the "incomplete" toast and keeps what was
            // typed.
            if (TextUtils.isEmpty(mPassword) || mPassword.length() != 6) {
                ToastUtils.show(SetPayPasswordTwoActivity.this, 1, "请输入完整的密码");
                return;
            }
            // The length check above guarantees mPassword is non-null here. On a mismatch only the
            // grid is cleared, so the user retypes the confirmation while the first entry stays as
            // it came from step one.
            if (!mPassword.equals(mLastPassword)) {
                ToastUtils.show(SetPayPasswordTwoActivity.this, 1, "两次输入密码不一致");
                mGridPassword.clearPassword();
                return;
            }
            // Sends the confirmed password with the key from code verification; the outcome comes
            // back through setPayPasswordSuccess or setPayPasswordFail.
            mPresenter.setPayPassword(mPassword, mKey);
        }
    }

    public static void startMe(Activity context, String lastPassword, String key, int requestCode) {
        Intent intent = new Intent(context, SetPayPasswordTwoActivity.class);
        intent.putExtra(LASTPASSWORD, lastPassword);
        intent.putExtra(KEY, key);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Overload used by step one that carries FROM_CASH; the four-argument form leaves isFromCash
     * false.
     */
    public static void startMe(Activity context, String lastPassword, String key, int requestCode, boolean isFromCash) {
        Intent intent = new Intent(context, SetPayPasswordTwoActivity.class);
        intent.putExtra(LASTPASSWORD, lastPassword);
        intent.putExtra(KEY, key);
        intent.putExtra(FROM_CASH, isFromCash);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setPayPasswordSuccess() {
        // In the cash flow the dialog asks whether to go on to bind a bank card; both buttons
        // return RESULT_OK and close, and the confirm button first opens CardListActivity.
        if(isFromCash){
            final BaseDialog dialog = new BaseDialog(this);
            TextView view = new TextView(this);
            dialog.setRightBtnText("下一步");
            view.setText("支付提现密码设置成功！\n(您可到个人中心-账户安全进行密保设置以提高账户安全性)\n是否继续绑定银行卡？");
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            dialog.setContent(view);
            dialog.setLeftBtnText("否");
            dialog.setRightBtnText("是");
            dialog.setTitleText("提示");
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardListActivity.startMe(SetPayPasswordTwoActivity.this, true);//此接口有跳转
                    setResult(RESULT_OK);
                    finish();
                }
            });
            dialog.show();
        }else {

            // Read before the stored flag is overwritten further down, so it reflects the state
            // before this change. A stored "0" means the password was being created and the text
            // says it was set; any other value, null included, counts as a change and the text
            // says it was modified.
            boolean isAlreadySet = !"0".equals(UserOperation.getInstance().getSetPayPassword());

            final BaseDialog dialog = new BaseDialog(this);
            TextView view = new TextView(this);
            if (!isAlreadySet) {
                view.setText("支付提现密码设置成功！\n(您可到个人中心-账户安全进行密保设置以提高账户安全性)\n");
            } else {
                view.setText("支付提现密码修改成功！\n(您可到个人中心-账户安全进行密保设置以提高账户安全性)\n");
            }
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            dialog.setContent(view);
            dialog.setTitleText("提示");
            dialog.setCancelable(false);
            // The single button only dismisses; the follow-up work sits in the dismiss listener,
            // so it runs whenever the dialog is dismissed.
            dialog.setSingleBtnText("我知道了");
            dialog.setOnSingleBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EventManager.updateFindPassword();//发送支付密码更新的通知
                    setResult(RESULT_OK);
                    UserOperation.getInstance().setPayPassword("1");//设置成功后，更新数据库
                    //传递新设置的密码
                    EventManager.setPayPasswordSuccess(SecretUtils.getBase64(mPassword));
                    finish();
                }

            });
            dialog.show();
        }
        // Runs right after the dialog is shown, not after it closes, so the stored flag is already
        // "1" and RESULT_OK already set while the dialog is still up; the dialog text was chosen
        // from the earlier value.
        UserOperation.getInstance().setPayPassword("1");//设置成功后，更新数据库
        setResult(RESULT_OK);
        //隐藏键盘
        Utils.hideKeyboard(SetPayPasswordTwoActivity.this, mGridPassword);
    }

    @Override
    public void setPayPasswordFail() {

    }
}
