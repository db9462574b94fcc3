/*
 * Lets the user choose how to verify before resetting the pay/withdrawal password: by secret
 * question or by email. Each row is shown or hidden according to the stored user record. A click
 * checks that record again, then opens CodeQuestionActivity or CodeEmailActivity for a result and
 * forwards the key from the launching intent. A RESULT_OK from either child is passed on to this
 * screen's caller before it finishes. An event-bus post tagged tag_update_password also closes the
 * screen, so the register in onCreate must be matched by the unregister in onDestroy.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ToastUtils;

/**
 * 发送验证码，和密保请求页
 */

public class FindPayPasswordActivityNew extends BasicActivity {

    private static final int CODE_EMAIL = 001;
    private static final int CODE_QUESTION = 002;
    private static final int EMAIL_QUESTION = 003;
    /**
     * Intent extra name shared by startMe and getDataFromIntent.
     */
    private static final String KEY = "key";
    private RelativeLayout mValidateQuestionRv;
    private RelativeLayout mValidateEmailRv;
    /**
     * Key handed in by the caller. It is null when the extra is absent and is passed on as-is to
     * both verification screens.
     */
    private String mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so the tagged finish event can reach this instance
        // for its whole life.
        EventBus.getDefault().register(this);
        setContent(R.layout.activity_find_pay_password_new);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mValidateQuestionRv = (RelativeLayout) findViewById(R.id.relative_validate_question);
        mValidateEmailRv = (RelativeLayout) findViewById(R.id.relative_validate_email);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mKey = intent.getStringExtra(KEY);
    }

    @Override
    public void bindData() {
        setTitle("找回支付提现密码");

        UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
        // A row is hidden when its data is missing. For example, a question record with empty
        // question text hides the question row.
        if (secretQuestion == null || TextUtils.isEmpty(secretQuestion.getQuestion())) {
            mValidateQuestionRv.setVisibility(View.GONE);
        } else {
            mValidateQuestionRv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(UserOperation.getInstance().getEmail())) {
            mValidateEmailRv.setVisibility(View.GONE);

        } else {
            mValidateEmailRv.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void setListener() {
        mValidateEmailRv.setOnClickListener(this);
        mValidateQuestionRv.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_validate_question:
                UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
                // Checked again on click against the current user record, rather than relying on
                // the visibility set in bindData.
                if (secretQuestion == null || TextUtils.isEmpty(secretQuestion.getQuestion())) {
                    ToastUtils.show(FindPayPasswordActivityNew.this, "您没有设置密保");
                } else {
                    CodeQuestionActivity.startMe(this, CODE_QUESTION, mKey);
                }
                break;
            case R.id.relative_validate_email:
                if (TextUtils.isEmpty(UserOperation.getInstance().getEmail())) {
                    ToastUtils.show(FindPayPasswordActivityNew.this, 3, "您没有设置安全邮箱");
                } else {
                    CodeEmailActivity.startMe(this, CODE_EMAIL, mKey);
                }

                break;
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        AppTools.callPhone(FindPayPasswordActivityNew.this, getResources().getString(R.string.service_phone));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls setResult before finishing, so a caller that started this page for a result also
        // sees RESULT_OK and can close its own screen.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();

        }
    }

    public static void startMe(Activity activity, int requestCode, String key) {
        Intent intent = new Intent(activity, FindPayPasswordActivityNew.class);
        intent.putExtra(KEY, key);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Subscriber for the tag_update_password tag. The String payload is ignored and the page
     * simply closes. The qualified call reaches the no-argument Activity.finish, not this String
     * overload.
     */
    @Subscriber(tag = "tag_update_password")
    public void finish(String str) {
        FindPayPasswordActivityNew.this.finish();
    }

}
