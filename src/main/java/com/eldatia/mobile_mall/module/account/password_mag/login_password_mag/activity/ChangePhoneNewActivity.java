/*
 * Screen for binding a new phone number. The user types the number and requests an SMS code of
 * type "CODE". The countdown button starts when the presenter reports the code was sent and is
 * cancelled on failure. Commit sends the number and code to ChangePhonePresenter. The
 * service-phone label dials its own text when tapped. On close the stored user is reset to hold
 * only the previously stored phone, and the login screen is opened.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.app.Activity;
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
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter.ChangePhonePresenter;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IChangePhoneView;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.ui.CountDownButton;
import com.torsanix.utils.ext.AppTools;

public class ChangePhoneNewActivity extends BasicActivity implements IChangePhoneView
{
    /**
     * Extra name shared by startMe and getDataFromIntent.
     */
    static final String KEY = "key";
    EditText mEtPhone;
    EditText mEtCode;
    /**
     * Driven by the presenter callbacks: start() on sendCodeSuccess, cancel() on sendCodeFail.
     */
    CountDownButton mBnSendCode;
    Button mBnCommit;
    TextView mTvServicePhone;

    ChangePhonePresenter mPresenter;
    String mKey;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_change_phone_new);
    }

    @Override
    public void initView()
    {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBnSendCode = (CountDownButton) findViewById(R.id.btn_sendCode);
        mBnCommit = (Button) findViewById(R.id.btn_commit);
        mTvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
    }

    @Override
    public void getDataFromIntent(Intent data)
    {

        mKey = data.getStringExtra(KEY);
    }

    @Override
    public void bindData()
    {
        setTitle("更换手机号码");
        // The label text comes from the service_phone string resource and is also the number
        // dialled on tap.
        mTvServicePhone.setText(getResources().getString(R.string.service_phone));
    }

    @Override
    public void setListener()
    {
        mBnSendCode.setOnClickListener(this);
        mBnCommit.setOnClickListener(this);
        mTvServicePhone.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter()
    {
        if (mPresenter == null)
        {
            mPresenter = new ChangePhonePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_sendCode:
                String phone = mEtPhone.getText().toString().trim();
                // The code goes to the number typed in the field, not to the stored phone; any
                // format check is left to the presenter.
                mPresenter.sendCode(phone, "CODE");
                break;
            case R.id.tv_service_phone:
                // Dials whatever the label shows, which bindData sets to the service_phone
                // resource.
                AppTools.callPhone(this, mTvServicePhone.getText().toString());
                break;

            case R.id.btn_commit:

                // Both values are trimmed; the presenter decides whether they are valid.
                mPresenter.changePhone(mEtPhone.getText().toString().trim(), mEtCode.getText().toString().trim());
                break;

        }
    }

    @Override
    public void close()
    {
        // RESULT_OK goes to the caller before the screen closes.
        setResult(RESULT_OK);
        // The phone is read from storage before the user is replaced, so the fresh record keeps
        // the stored phone rather than the number typed here.
        String userPhone = UserOperation.getInstance().getUserPhone();
        UserOperation.getInstance().onUpgrade();
        UserEntity userEntity = new UserEntity();
        userEntity.setPhone(userPhone);
        UserOperation.getInstance().setUserInfo(userEntity);
        // Unlike the password screen, this uses plain startMe rather than startMeOnToast.
        LoginActivity.startMe(this);
        super.close();
    }

    /**
     * Started for a result so the caller receives the RESULT_OK set in close().
     */
    public static void startMe(Activity context, int requestCode, String key)
    {
        Intent loginPassword = new Intent(context, ChangePhoneNewActivity.class);
        loginPassword.putExtra(KEY, key);
        context.startActivityForResult(loginPassword, requestCode);
    }

    @Override
    public void sendCodeFail()
    {
        // Stops the countdown when sending fails.
        mBnSendCode.cancel();
    }

    @Override
    public void sendCodeSuccess()
    {
        // The countdown only begins once the presenter confirms the code was sent.
        mBnSendCode.start();
    }
}
