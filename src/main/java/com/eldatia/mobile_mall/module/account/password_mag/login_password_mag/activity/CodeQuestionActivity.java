/*
 * Pay-password recovery step that checks the answer to the stored security question. It shows the
 * masked stored phone and the question, and requests a "PAYCODE" SMS to that phone. On commit it
 * passes the incoming key and the trimmed answer to CodeQuestionPresenter. On success the returned
 * key opens SetPayPasswordOneActivity, but this screen stays open. When that screen returns
 * RESULT_OK, this one sets RESULT_OK for its own caller and finishes, closing the chain back to
 * the screen that started it. A service-phone label dials the support number.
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
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter.CodeQuestionPresenter;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.ICodeQuestionView;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.ui.CountDownButton;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.StringUtils;

public class CodeQuestionActivity extends BasicActivity implements ICodeQuestionView
{
    TextView mTvTopTips;
    EditText mEtCode;
    CountDownButton mBnSendCode;
    TextView mTvQuestionTips;
    EditText mEtQuestion;
    Button mBnCommit;


    private static final String KEY = "key";
    /**
     * Request code for the SetPayPasswordOneActivity launch; onActivityResult ignores it and
     * reacts to any RESULT_OK.
     */
    private static final int FIND_PAY_PASSWORD = 1;//找回支付密码
    CodeQuestionPresenter mPresenter;
    /**
     * Key from the earlier step, read in getDataFromIntent and sent with the answer.
     */
    String mKey;
    TextView mTvServicePhone;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_code_question);
    }

    @Override
    public void initView()
    {
        mTvTopTips = (TextView) findViewById(R.id.tv_top_tips);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBnSendCode = (CountDownButton) findViewById(R.id.btn_sendCode);
        mTvQuestionTips = (TextView) findViewById(R.id.tv_question_tips);
        mEtQuestion = (EditText) findViewById(R.id.et_question);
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
        setTitle("验证密保问题");
        mTvServicePhone.setText(getResources().getString(R.string.service_phone));
        // The stored phone is masked for display by StringUtils.getSecretPhone.
        mTvTopTips.setText("请输入手机号码" + StringUtils.getSecretPhone(UserOperation.getInstance().getUserPhone()) + "接收到的短信：");
        // The question may be null, in which case the question label keeps its layout text.
        UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
        if (secretQuestion != null)
        {
            mTvQuestionTips.setText("验证密保问题：" + secretQuestion.getQuestion());
        }
    }

    @Override
    public void setListener()
    {
        mBnSendCode.setOnClickListener(this);
        mBnCommit.setOnClickListener(this);
        mTvServicePhone.setOnClickListener(this);
    }

    @Override
    public CodeQuestionPresenter getPresenter()
    {
        if (mPresenter == null)
        {
            mPresenter = new CodeQuestionPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_sendCode:
                // The SMS always goes to the stored phone, using the "PAYCODE" type.
                String phone = UserOperation.getInstance().getUserPhone();
                mPresenter.sendCode(phone, "PAYCODE");
                break;

            case R.id.btn_commit:
                // Sends the caller's key and the trimmed answer; success or failure returns
                // through codeQuestionSuccess or codeQuestionFail.
                mPresenter.findPayPassword(mKey, mEtQuestion.getText().toString().trim());
                break;
            case R.id.tv_service_phone:
                // Dials the service_phone resource directly, which is the same text bindData puts
                // on the label.
                AppTools.callPhone(this, getResources().getString(R.string.service_phone));
                break;

        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void codeQuestionSuccess(String key)
    {
        // Unlike CodeEmailActivity this screen does not finish here, so the result of the next
        // step comes back to onActivityResult.
        SetPayPasswordOneActivity.startMe(this, FIND_PAY_PASSWORD, key);
    }

    @Override
    public void codeQuestionFail()
    {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK on so each screen in the chain closes in turn; any other result leaves
        // this screen open.
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Must be started for a result so the caller receives the forwarded RESULT_OK.
     */
    public static void startMe(Activity context, int requestCode, String key)
    {
        Intent payPassword = new Intent(context, CodeQuestionActivity.class);
        payPassword.putExtra(KEY, key);
        context.startActivityForResult(payPassword, requestCode);
    }


    @Override
    public void sendCodeFail()
    {
        // Stops the countdown on the send-code button when the presenter reports a failed send.
        mBnSendCode.cancel();
    }

    @Override
    public void sendCodeSuccess()
    {
        // The countdown only starts after the presenter confirms the code was sent.
        mBnSendCode.start();
    }
}
