/*
 * Security-email settings menu. On each onResume it reads the stored email from UserOperation. It
 * then shows either the create row, or the change and find rows, together with their divider
 * lines. The create and find rows choose their target from the user's pay-password flag, while the
 * change row always opens ChangeEmailOneActivity. startMe sends users who are not logged in to
 * LoginActivity instead.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.activity.ChangePayPasswordOneActivity;

public class EmailManagerActivity extends BasicActivity {

    private RelativeLayout mCreateEmailRL;
    private RelativeLayout mChangeEmailRL;
    private RelativeLayout mFindEmailRL;
    private View mLineChange;
    private View mLineCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_email_manager);
    }

    @Override
    public void initView() {
        mCreateEmailRL = (RelativeLayout) findViewById(R.id.relative_create_pay_password);
        mChangeEmailRL = (RelativeLayout) findViewById(R.id.relative_change_pay_password);
        mFindEmailRL = (RelativeLayout) findViewById(R.id.relative_find_pay_password);

        mLineChange = findViewById(R.id.linear_change);
        mLineCreate = findViewById(R.id.linear_create);

    }

    @Override
    public void bindData() {
        setTitle("密保邮箱设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeViewState();
    }

    private void changeViewState(){
        // Rows depend on whether the email is non-empty. With an email, create is hidden and
        // change and find are shown; with none, the reverse.
        if (!TextUtils.isEmpty(UserOperation.getInstance().getEmail())){
            mCreateEmailRL.setVisibility(View.GONE);
            mLineCreate.setVisibility(View.GONE);
            mChangeEmailRL.setVisibility(View.VISIBLE);
            mLineChange.setVisibility(View.VISIBLE);
            mFindEmailRL.setVisibility(View.VISIBLE);
        }else {
            mCreateEmailRL.setVisibility(View.VISIBLE);
            mLineCreate.setVisibility(View.VISIBLE);
            mChangeEmailRL.setVisibility(View.GONE);
            mLineChange.setVisibility(View.GONE);
            mFindEmailRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        mCreateEmailRL.setOnClickListener(this);
        mChangeEmailRL.setOnClickListener(this);
        mFindEmailRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_create_pay_password:
                // Only "0" opens the verification-code screen. Any other value, including null,
                // opens ChangePayPasswordOneActivity.
                if ("0".equals(UserOperation.getInstance().getSetPayPassword())) {
                    ValidataCodeActivity.startMe(this, ValidataCodeActivity.TYPE_SET_PAY_PASSWORD);
                } else {
                    ChangePayPasswordOneActivity.startMe(this, ChangePayPasswordOneActivity.TYPE_SET_EMAIL);
                }
                break;
            case R.id.relative_change_pay_password:
                ChangeEmailOneActivity.startMe(this);
                break;
            case R.id.relative_find_pay_password:
                // Opposite test to the create row: only "1" opens ChangePayPasswordOneActivity. A
                // null flag therefore goes to the code screen here, but to
                // ChangePayPasswordOneActivity from the create row.
                if ("1".equals(UserOperation.getInstance().getSetPayPassword())) {
                    ChangePayPasswordOneActivity.startMe(this, ChangePayPasswordOneActivity.CHANGE_EMAIL);
                } else {
                    ValidataCodeActivity.startMe(this, ValidataCodeActivity.TYPE_SET_PAY_PASSWORD);
                }
            default:
                break;
        }
    }

    public static void startMe(Context context) {
        // Login is checked only at launch; the screen itself does not check it again.
        if (UserOperation.getInstance().isUserLogin()) {
            context.startActivity(new Intent(context, EmailManagerActivity.class));
        } else {
            LoginActivity.startMe(context);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen has no presenter; it only reads UserOperation and starts other activities.
        return null;
    }
}
