/*
 * Pay-password recovery step that checks the user's bound security email. It shows the masked
 * stored phone and the bound email. It requests a "PAYCODE" SMS to the stored phone, and on commit
 * passes the incoming key and the typed email to CodeEmailPresenter. On success the returned key
 * opens SetPayPasswordOneActivity and this screen finishes immediately. A RESULT_OK arriving in
 * onActivityResult is forwarded to this screen's caller.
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
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter.CodeEmailPresenter;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.ICodeEmailView;
import com.torsanix.ui.CountDownButton;
import com.torsanix.utils.ext.StringUtils;

public class CodeEmailActivity extends BasicActivity implements ICodeEmailView
{
    EditText mEtCode;
    CountDownButton mBnSendCode;
    EditText mEtEmail;
    Button mBnCommit;
    TextView mTvTopTips;
    TextView mTvEmailTips;

    private static final String KEY = "key";
    /**
     * Request code for SetPayPasswordOneActivity; unlike the other constants it is an instance
     * field, not static final.
     */
    private int FIND_PAY_PASSWORD=1;
    CodeEmailPresenter mPresenter;
    String mKey;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_code_email);
    }

    @Override
    public void initView()
    {
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBnSendCode = (CountDownButton) findViewById(R.id.btn_sendCode);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mBnCommit = (Button) findViewById(R.id.btn_commit);
        mTvTopTips = (TextView) findViewById(R.id.tv_top_tips);
        mTvEmailTips = (TextView) findViewById(R.id.tv_email_tips);
    }

    @Override
    public void getDataFromIntent(Intent data)
    {

        mKey = data.getStringExtra(KEY);
    }

    @Override
    public void bindData()
    {
        setTitle("验证密保邮箱");
        // StringUtils.getSecretPhone masks the stored phone for display; the email is shown
        // exactly as stored.
        mTvTopTips.setText("请输入手机号码"+ StringUtils.getSecretPhone(UserOperation.getInstance().getUserPhone())+"接收到的短信：");
        mTvEmailTips.setText("验证您已绑定的密保邮箱：" + UserOperation.getInstance().getEmail());
    }

    @Override
    public void setListener()
    {
        mBnSendCode.setOnClickListener(this);
        mBnCommit.setOnClickListener(this);
    }

    @Override
    public CodeEmailPresenter getPresenter()
    {
        if (mPresenter == null)
        {
            mPresenter = new CodeEmailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_sendCode:
                // The SMS always goes to the stored phone, not to anything the user types.
                String phone = UserOperation.getInstance().getUserPhone();
                // "PAYCODE" is a different code type from the "CODE" used when changing the phone
                // number.
                mPresenter.sendCode(phone,"PAYCODE");
                break;

            case R.id.btn_commit:
                // Sends the key received from the caller together with the trimmed email.
                mPresenter.findPayPassword(mKey, mEtEmail.getText().toString().trim());
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Passes RESULT_OK up so the screen that started this one can close as well.
            setResult(RESULT_OK);
            finish();
        }
    }

    public static void startMe(Activity context, int requestCode,String key)
    {
        Intent payPassword = new Intent(context, CodeEmailActivity.class);
        payPassword.putExtra(KEY,key);
        context.startActivityForResult(payPassword, requestCode);
    }

    @Override
    public void sendCodeFail()
    {
        mBnSendCode.cancel();
    }

    @Override
    public void sendCodeSuccess()
    {
        // Commit is enabled here once a code has been sent.
        mBnCommit.setEnabled(true);
        mBnSendCode.start();
    }

    @Override
    public void codeEmailSuccess(String key)
    {
        // This screen finishes right after starting the next one, so the next step has no screen
        // here to return to.
        SetPayPasswordOneActivity.startMe(this,FIND_PAY_PASSWORD,key);
        finish();
    }

    @Override
    public void codeEmailFail()
    {

    }

    @Override
    public void onBackPressed()
    {
        // finish() runs after the default back handling.
        super.onBackPressed();
        finish();
    }
}
