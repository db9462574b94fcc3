/*
 * Final step for setting a new login password, reached with a key from an earlier verification
 * step. The user enters the password twice. It is checked locally for being non-empty, for both
 * entries matching, and for a minimum length before being sent with the key to
 * ChangeLoginPasswordPresenter. On close the stored user is replaced by one holding only the phone
 * number, the login screen is opened, and RESULT_OK is returned so the screen that started this
 * one can close too.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter.ChangeLoginPasswordPresenter;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IChangeLoginPasswordView;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.ToastUtils;

public class ChangeLoginPasswordActivity extends BasicActivity implements IChangeLoginPasswordView
{
    /**
     * Extra name shared by startMe, which writes it, and getDataFromIntent, which reads it.
     */
    static final String KEY = "key";
    EditText mEtNewPassword;
    EditText mEtNewPasswordAgain;
    Button mBnCommit;

    ChangeLoginPasswordPresenter mPresenter;

    String mStrNewPassword, mStrNewPasswordAgain;
    /**
     * Key from the previous verification step; null if the intent carried no such extra.
     */
    String mKey;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_change_login_password);
    }

    @Override
    public void initView()
    {
        mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
        mEtNewPasswordAgain = (EditText) findViewById(R.id.et_new_password_again);
        mBnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void getDataFromIntent(Intent data)
    {
        mKey = data.getStringExtra(KEY);

    }

    @Override
    public void bindData()
    {
        setTitle("修改密码");
    }

    @Override
    public void setListener()
    {
        mBnCommit.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter()
    {
        if (mPresenter == null)
        {
            mPresenter = new ChangeLoginPasswordPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void close()
    {
        // Set before finishing so the caller's onActivityResult sees RESULT_OK and can close its
        // own screen.
        setResult(RESULT_OK);
        // The phone is read first because the user record that replaces the stored one carries
        // only this phone number.
        String userPhone = UserOperation.getInstance().getUserPhone();
        UserOperation.getInstance().onUpgrade();
        UserEntity userEntity = new UserEntity();
        userEntity.setPhone(userPhone);
        UserOperation.getInstance().setUserInfo(userEntity);
        // After the password change the user is sent to log in again.
        LoginActivity.startMeOnToast(this);
        super.close();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.btn_commit:
                mStrNewPassword = mEtNewPassword.getText().toString().trim();
                mStrNewPasswordAgain = mEtNewPasswordAgain.getText().toString().trim();
                // The checks run in order: empty, then mismatch, then length. For example, "12345"
                // typed twice passes the first two checks but fails the third, since 5 < 6. Length
                // is tested on the second entry, which equals the first by that point.
                if (TextUtils.isEmpty(mStrNewPassword) || TextUtils.isEmpty(mStrNewPasswordAgain))
                {
                    ToastUtils.show(this, "密码不能为空", Toast.LENGTH_LONG);
                    return;
                } else if (!mStrNewPasswordAgain.equals(mStrNewPassword))
                {
                    ToastUtils.show(this, "两次输入的密码不一致", Toast.LENGTH_LONG);
                    return;
                } else if (mStrNewPasswordAgain.length() < 6)
                {
                    ToastUtils.show(this, "密码长度不能少于6位", Toast.LENGTH_LONG);
                    return;
                } else
                {
                    // Only reached when every local check passes; the key from the intent goes
                    // along with the new password.
                    mPresenter.changeLoginPassword(mStrNewPassword, mKey);
                }
                break;

        }


    }

    /**
     * Started for a result so that close() can report RESULT_OK back to the caller.
     */
    public static void startMe(Activity context, int requestCode, String key)
    {
        Intent loginPassword = new Intent(context, ChangeLoginPasswordActivity.class);
        loginPassword.putExtra(KEY, key);
        context.startActivityForResult(loginPassword, requestCode);
    }

}
