/*
 * Entry menu for recovering the pay/withdrawal password, with email, secret-question, combined
 * email-plus-question and phone-support options. Each option first checks the stored user record
 * through UserOperation. When the needed email or question is missing, it shows a toast and goes
 * no further. The combined option opens EmailQuestionActivity for a result, and any RESULT_OK
 * coming back closes this menu as well.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ToastUtils;

/**
 * 发送邮箱和密保请求页
 */

public class FindPayPasswordActivity extends BasicActivity {
    /**
     * Request codes for child screens. onActivityResult reacts to resultCode alone and never
     * checks these.
     */
    private static final int CODE_EMAIL = 001;
    private static final int CODE_QUESTION = 002;
    private static final int EMAIL_QUESTION = 003;
    TextView mTvCodeEmail;
    TextView mTvCodeQuestion;
    TextView mTvEmailQuestion;
    TextView mTvCallService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_find_pay_password);
    }

    @Override
    public void initView() {
        mTvCodeEmail = (TextView) findViewById(R.id.tv_code_email);
        mTvCodeQuestion = (TextView) findViewById(R.id.tv_code_question);
        mTvEmailQuestion = (TextView) findViewById(R.id.tv_email_question);
        mTvCallService = (TextView) findViewById(R.id.tv_call_service);
    }

    @Override
    public void bindData() {
        setTitle("找回支付提现密码");
        // The number is appended after four spaces so the span below can find where it starts.
        String callService = "拨打人工客服    "+getResources().getString(R.string.service_phone);
        SpannableString spannableString = new SpannableString(callService);
        // Colours the text after the last space, which is the number. The prefix is six characters
        // plus four spaces, so the last space sits at index 9. For an 11-digit number the span
        // covers 10 to 21. If the number itself contained a space, only the part after its own
        // last space would be coloured.
        spannableString.setSpan(new ForegroundColorSpan(0xFF4488DD),callService.lastIndexOf(" ")+1,callService.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvCallService.setText(spannableString);
    }

    @Override
    public void setListener() {
        mTvCodeEmail.setOnClickListener(this);
        mTvCodeQuestion.setOnClickListener(this);
        mTvEmailQuestion.setOnClickListener(this);
        mTvCallService.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter. This page runs its checks directly against UserOperation.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code_email://找回安全邮箱
                // A null or empty email stops here with a toast.
                if (TextUtils.isEmpty(UserOperation.getInstance().getEmail())) {
                    ToastUtils.show(this, 3, "您没有设置安全邮箱");
                    return;
                }
                break;
            case R.id.tv_code_question://找回密保问题
                UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
                // A missing question record and a record with an empty question both count as not
                // set.
                if (secretQuestion == null || TextUtils.isEmpty(secretQuestion.getQuestion())) {
                    ToastUtils.show(this, 3, "您没有设置密保");
                    return;
                }
                break;
            case R.id.tv_email_question://邮箱加密保问题
                // The combined path needs both an email and a question. The email is checked
                // first, so a user missing both sees only the email toast.
                if (TextUtils.isEmpty(UserOperation.getInstance().getEmail())) {
                    ToastUtils.show(this, 3, "您没有设置安全邮箱");
                    return;
                }

                UserEntity.SecretQuestion secretQuestion2 = UserOperation.getInstance().getSecretQuestion();
                if (secretQuestion2 == null || TextUtils.isEmpty(secretQuestion2.getQuestion())) {
                    ToastUtils.show(this, 3, "您没有设置密保");
                    return;
                }
                EmailQuestionActivity.startMe(this,EMAIL_QUESTION);
                break;
            case R.id.tv_call_service:
                AppTools.callPhone(this, getResources().getString(R.string.service_phone));
                break;
        }
    }

    /**
     * Plain startActivity with no result request, unlike the child screens this menu opens.
     */
    public static void startMe(Context activity) {
        Intent intent = new Intent(activity,FindPayPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child closes the menu, whatever its request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
