/*
 * Shows the account-security screen and routes each tap to a password, phone, email,
 * secret-question, cancellation or privacy flow. On each resume it sets which rows are visible
 * from the cached user record in UserOperation, then asks LoginOutPersenter for fresh data. That
 * answer arrives in onUserData, which merges it into the cache and recomputes the rows, so the
 * screen may be drawn twice per resume. Flows that need a payment password first pass through
 * checkPayPassword. Recovering a payment password first checks whether a bank card is bound, then
 * whether a secret question or email is set. A successful logout clears the stored user but keeps
 * the phone and icon.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ChangeEncryptedOneActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.activity.ChangePayPasswordOneActivity;
import com.eldatia.mobile_mall.module.account.permission.PermissionActivity;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.LoginOutPersenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginOutView;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.AppTools;

public class AccountSafeActivity extends BasicActivity implements
        ILoginOutView {

    private TextView mTvChangeLoginPasswrd;
    private TextView mTvSetPayPassword;
    private TextView mTvFindPayPassword;
    private TextView mTvChangePhone;
    private TextView mTvEmailState;
    private LinearLayout mLinearEncryptedQuestion;
    private LinearLayout mLlEmail;
    private TextView mTvEmailSetting;
    private Button mBnExit;
    /**
     * Created lazily by getPresenter and reused afterwards; onResume and onClick dereference it
     * without a null check, so getPresenter must have run before either of them.
     */
    LoginOutPersenter mPresenter;
    private TextView mTvChangePayPassword;
    private TextView mTvEncryptedStatus;
    private TextView tvCancellation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_account_safe);
    }

    @Override
    public void initView() {
        mTvChangeLoginPasswrd = (TextView) findViewById(R.id.tv_change_login_password);
        mTvSetPayPassword = (TextView) findViewById(R.id.tv_set_pay_password);
        mTvFindPayPassword = (TextView) findViewById(R.id.tv_find_pay_password);
        mTvChangePhone = (TextView) findViewById(R.id.tv_change_phone);
        mTvEmailState = (TextView) findViewById(R.id.tv_email_state);
        mLinearEncryptedQuestion = (LinearLayout) findViewById(R.id.linear_set_encrypted_question);
        mLlEmail = (LinearLayout) findViewById(R.id.linear_email);
        mTvEmailSetting = (TextView) findViewById(R.id.tv_email_setting);
        mBnExit = (Button) findViewById(R.id.btn_commit);
        mTvChangePayPassword = (TextView) findViewById(R.id.tv_change_pay_password);
        mTvEncryptedStatus = (TextView) findViewById(R.id.tv_encrypted_status);
        tvCancellation = (TextView) findViewById(R.id.tv_cancellation);

    }

    @Override
    protected void onResume() {
        if (!UserOperation.getInstance().isUserLogin()) {
            finish();
        }
        // The rows are drawn first from the cached values, and drawn again when getBaseData's
        // result reaches onUserData.
        judgeViewVisible();
        mPresenter.getBaseData();
        super.onResume();
    }

    /**
     * Sets row visibility and labels from the cached user record; it is called from both onResume
     * and onUserData, so it must depend only on UserOperation state.
     */
    private void judgeViewVisible() {

        String setPayPassword = UserOperation.getInstance().getSetPayPassword();//是否设置支付密码
        // Only "0" and "1" are handled; any other value, including null, leaves the three payment
        // rows as they were.
        if ("0".equals(setPayPassword)){
            //未设置支付密码
            mTvSetPayPassword.setVisibility(View.VISIBLE);
            mTvFindPayPassword.setVisibility(View.GONE);
            mTvChangePayPassword.setVisibility(View.GONE);
        }else if ("1".equals(setPayPassword)){
            //已设置支付密码
            mTvSetPayPassword.setVisibility(View.GONE);
            mTvFindPayPassword.setVisibility(View.VISIBLE);
            mTvChangePayPassword.setVisibility(View.VISIBLE);
        }

        String email = UserOperation.getInstance().getEmail();
        // Without an email, the row that adds one (mLlEmail) is shown and enabled. With an email,
        // that row is hidden and disabled, and the email-management entry is shown in its place.
        if (TextUtils.isEmpty(email)) {
            mTvEmailSetting.setVisibility(View.GONE);
            mTvEmailState.setVisibility(View.VISIBLE);
            mLlEmail.setEnabled(true);
            mLlEmail.setVisibility(View.VISIBLE);
        } else {
            mTvEmailSetting.setVisibility(View.VISIBLE);
            mTvEmailState.setVisibility(View.GONE);
            mLlEmail.setVisibility(View.GONE);
            mLlEmail.setEnabled(false);
        }

        //获取密保问题
        UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
        // A question counts as set only when its id is non-empty; a non-null object with an empty
        // id still reads as not set.
        if (secretQuestion == null || TextUtils.isEmpty(secretQuestion.getQuestionId())) {
            mTvEncryptedStatus.setText("未设置");
        } else {
            mTvEncryptedStatus.setText("修改");
        }
    }

    @Override
    public void bindData() {
        setTitle("帐号安全");

    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        mTvChangeLoginPasswrd.setOnClickListener(this);
        mTvFindPayPassword.setOnClickListener(this);
        mTvSetPayPassword.setOnClickListener(this);
        mTvChangePhone.setOnClickListener(this);
        mLinearEncryptedQuestion.setOnClickListener(this);
        mLlEmail.setOnClickListener(this);
        mTvEmailSetting.setOnClickListener(this);
        mBnExit.setOnClickListener(this);
        mTvChangePayPassword.setOnClickListener(this);
        tvCancellation.setOnClickListener(this);
    }


    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new LoginOutPersenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // The login check covers every row, including privacy, so a logged-out tap always opens
        // login instead.
        if (!UserOperation.getInstance().isUserLogin()) {
            LoginActivity.startMe(this);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_change_login_password://修改登录密码验证手机
                ValidataCodeActivity.startMe(this,ValidataCodeActivity.TYPE_CHANGE_LOGIN_PASSWORD);
                break;
            case R.id.tv_set_pay_password://设置支付密码

                ValidataCodeActivity.startMe(this,ValidataCodeActivity.TYPE_SET_PAY_PASSWORD);
                break;
            case R.id.tv_find_pay_password:

                //找回支付密码
                if (UserOperation.getInstance().isBindBankCard()) {
                    hasBindCard();
                } else {
                    hasNotBindCard();
                }
                break;
            case R.id.tv_change_phone://更改手机号
                ValidataCodeActivity.startMe(this,ValidataCodeActivity.TYPE_CHANGE_PHONE);
                break;
            case R.id.linear_set_encrypted_question://更改密保问题
                // checkPayPassword returns true after it has shown its own prompt, so the flow
                // stops here and the user is sent to set a payment password first.
                if (checkPayPassword()) {
                    return;
                }
                //判断是否设置密保问题
                UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
                // Uses the same id-based test as judgeViewVisible, so the action taken matches the
                // label shown.
                if (secretQuestion != null && !TextUtils.isEmpty(secretQuestion.getQuestionId())) {
                    ChangeEncryptedOneActivity.startMe(this);
                } else {
                    ChangePayPasswordOneActivity.startMe(this, 3, "");
                }

                break;
            case R.id.linear_email://更改邮箱
                if (checkPayPassword()) {
                    return;
                }
                ChangePayPasswordOneActivity.startMe(this, ChangePayPasswordOneActivity.TYPE_SET_EMAIL);

                break;
            case R.id.tv_email_setting:
                EmailManagerActivity.startMe(this);
                break;
            case R.id.btn_commit:
                // The local user data is cleared only when the presenter reports success through
                // loginOutSuccess.
                mPresenter.loginOut(UserOperation.getInstance().getUserId());
                break;
            case R.id.tv_change_pay_password:
                ChangePayPasswordOneActivity.startMe(this, ChangePayPasswordOneActivity.SET_PAY_PASSWORD);
                break;
            case R.id.tv_cancellation:
                CancellationActivity.startMe(this);
                break;
            case R.id.tv_privacy:
                PermissionActivity.start(AccountSafeActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否设置支付密码
     *
     * @return 没设置支付密码则返回true，设置了支付密码返回false
     */
    private boolean checkPayPassword() {
        // Only the exact value "0" blocks; null or any other value returns false and lets the
        // caller continue. Choosing "去设置" starts the same flow as the set-payment-password row.
        if ("0".equals(UserOperation.getInstance().getSetPayPassword())) {
            final TipDialog dialog = new TipDialog(this);
            dialog.setMessage("设置密保需要输入支付提现密码，请先设置支付提现密码");
            dialog.setLeftBtnText("取消");
            dialog.setRightBtnText("去设置");
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ValidataCodeActivity.startMe(AccountSafeActivity.this,ValidataCodeActivity.TYPE_SET_PAY_PASSWORD);
                }
            });
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            return true;
        }
        return false;
    }

    public static void startMe(Context context) {
        // Opens login instead when no user is logged in, so this screen is never started without a
        // session.
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, AccountSafeActivity.class);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }

    @Override
    public void loginOutSuccess() {
        //删除数据库
        String userPhone = UserOperation.getInstance().getUserPhone();
        String userIcon = UserOperation.getInstance().getUserIcon();
        UserOperation.getInstance().onUpgrade();
        //保留手机号
        UserEntity entity = new UserEntity();
        entity.setPhone(userPhone);
        entity.setUserIcon(userIcon);
        UserOperation.getInstance().setUserInfo(entity);
        // The screen is left after the cache is rewritten, so the previous screen sees a
        // logged-out record that still holds the phone and icon.
        onBackPressed();
    }

    /**
     * Copies only the payment-password flag, email and secret question from the server result into
     * the cached record. A new record is created when none is cached, and the rows are then
     * redrawn from the merged data.
     */
    @Override
    public void onUserData(UserEntity bean) {
        UserEntity userInfo = UserOperation.getInstance().getUserInfo();
        if (userInfo == null) {
            userInfo = new UserEntity();
        }
        userInfo.setSetPayPassword(bean.getSetPayPassword());
        userInfo.setEmail(bean.getEmail());
        userInfo.setSecretQuestion(bean.getSecretQuestion());
        UserOperation.getInstance().setUserInfo(userInfo);
        judgeViewVisible();
    }

    /**
     * When a bank card is bound, recovery goes straight to the bound-card flow.
     */
    public void hasBindCard() {
        ValidataCodeActivity.startMe(this,ValidataCodeActivity.TYPE_BIND_FIND_PAY_PASSWORD);
    }

    /**
     * Online recovery needs a secret question or an email. Note that this test reads the question
     * text, while judgeViewVisible and onClick read the question id.
     */
    public void hasNotBindCard() {
        UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
        if ((secretQuestion == null || TextUtils.isEmpty(secretQuestion.getQuestion()))&&TextUtils.isEmpty(UserOperation.getInstance().getEmail())) {
            final BaseDialog dialog = new BaseDialog(this);
            TextView view = new TextView(this);
            dialog.setRightBtnText("马上联系");
            view.setText("由于未设置密保邮箱或密保问题，账户安全级别低，无法在线找回支付提现密码，请联系客服找回");
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            dialog.setContent(view);
            dialog.setLeftBtnText("暂不联系");
            dialog.setTitleText("提示");
            // The dialog cannot be closed with back. The confirm button dials support but does not
            // dismiss the dialog, so only "暂不联系" closes it.
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppTools.callPhone(AccountSafeActivity.this, "4000000000");
                }
            });
            dialog.show();
        } else {
            // At least one recovery channel exists, so the user goes to the verification screen
            // for recovery without a card.
            ValidataCodeActivity.startMe(this,ValidataCodeActivity.TYPE_NO_BIND_FIND_PAY_PASSWORD);
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
    }

    @Override
    public void onSetRefereeAndSalesmanOk(String referee, String salesman) {

    }

    @Override
    public void onSetPushFlag(boolean pushFlag) {

    }
}
