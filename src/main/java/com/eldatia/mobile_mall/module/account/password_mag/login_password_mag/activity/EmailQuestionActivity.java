/*
 * Collects the user's email and secret-question answer to recover the pay/withdrawal password.
 * bindData fills the hints from the stored user record. The commit button hands both trimmed
 * inputs to EmailQuestionPresenter, which reports back through emailQuestionSuccess with a key.
 * That key opens the first set-password screen for a result, and a RESULT_OK from that screen
 * closes this one too. Callers start the page for a result through startMe.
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
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter.EmailQuestionPresenter;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IEmailQuestionView;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.AppTools;

/**
 * 邮箱和问题的
 */

public class EmailQuestionActivity extends BasicActivity implements IEmailQuestionView {

    /**
     * Request code for the set-password screen. onActivityResult does not compare it, so any
     * RESULT_OK finishes the page.
     */
    private static final int FIND_PAY_PASSWORD = 001;
    TextView mTvTopEmailTips;
    EditText mEtEmail;
    TextView mTvQuestionTips;
    EditText mEtQuestion;
    Button mBnCommit;
    TextView mTvServicePhone;

    EmailQuestionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_email_question);
    }

    @Override
    public void initView() {
        // Looks up every widget. bindData and setListener dereference these fields, so they depend
        // on this having run first.
        mTvTopEmailTips = (TextView) findViewById(R.id.tv_top_email_tips);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mTvQuestionTips = (TextView) findViewById(R.id.tv_question_tips);
        mEtQuestion = (EditText) findViewById(R.id.et_question);
        mBnCommit = (Button) findViewById(R.id.btn_commit);
        mTvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
    }

    @Override
    public void bindData() {
        setTitle("找回支付提现密码");
        mTvServicePhone.setText(getResources().getString(R.string.service_phone));

        mTvTopEmailTips.setText("您绑定的常用邮箱是："+ UserOperation.getInstance().getEmail());

        // The question hint is set only when a question record exists; otherwise the layout's own
        // text stays.
        UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
        if (secretQuestion != null) {
            mTvQuestionTips.setText("您的密保问题：" + secretQuestion.getQuestion());
        }
    }

    @Override
    public void setListener() {
        mBnCommit.setOnClickListener(this);
        mTvServicePhone.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and reused. The activity passes itself both as the context and as the view
        // that receives the callback.
        if (mPresenter == null) {
            mPresenter = new EmailQuestionPresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Both inputs are trimmed so surrounding spaces never reach the presenter.
                // mPresenter is assigned only in getPresenter, so this click depends on that
                // having been called.
                mPresenter.findPayPassword(mEtEmail.getText().toString().trim(),mEtQuestion.getText().toString().trim());
                break;
            case R.id.tv_service_phone:
                AppTools.callPhone(EmailQuestionActivity.this, getResources().getString(R.string.service_phone));
                break;
        }
    }

    public static void startMe(Activity activity, int requestCode) {
        Intent intent = new Intent(activity,EmailQuestionActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void emailQuestionSuccess(String key) {
        // The key from the presenter's successful check is passed on unchanged to the set-password
        // screen, started for a result.
        SetPayPasswordOneActivity.startMe(this,FIND_PAY_PASSWORD,key);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes the page. Any other result leaves the user here to try again.
        if (resultCode == RESULT_OK) {
            finish();
        }

    }
}
