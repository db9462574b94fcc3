/*
 * Screen for setting a security question and answer. It stores the string passed to startMe,
 * checks the trimmed question and answer, and sends all three to SetEncryptedQuestionPresenter. It
 * is launched with startActivityForResult, and close marks the result RESULT_OK before the screen
 * closes.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.SetEncryptedQuestionPresenter;
import com.torsanix.utils.ext.RegularUtils;
import com.torsanix.utils.ext.ToastUtils;

public class SetEncryptedQuestionActivity extends BasicActivity {
    /**
     * Extra name under which startMe stores the string and getDataFromIntent reads it back.
     */
    private static final String KEY = "key";
    EditText mEtEncryptedQuestion;
    EditText mEtAnser;
    Button mBnCommit;

    /**
     * Held unchanged and passed as the third argument to the presenter.
     */
    String mKey;
    String mStrEncryptedQuestion;
    String mStrAnser;
    SetEncryptedQuestionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_set_encrypted_question);
    }

    /**
     * Because it uses startActivityForResult, the requestCode returns to the caller together with
     * the result that close sets.
     */
    public static void startMe(Activity context, int requestCode, String
            assetAndPwd) {
        Intent intent = new Intent(context, SetEncryptedQuestionActivity.class);
        intent.putExtra(KEY, assetAndPwd);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        mEtEncryptedQuestion = (EditText) findViewById(R.id.et_encrypted_question);
        mEtAnser = (EditText) findViewById(R.id.et_anser);
        mBnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mKey = intent.getStringExtra(KEY);
    }

    @Override
    public void bindData() {
        setTitle("密保问题");
    }

    @Override
    public void setListener() {
        mBnCommit.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and cached. onClick then uses the mPresenter field directly.
        if (mPresenter == null) {
            mPresenter = new SetEncryptedQuestionPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                mStrEncryptedQuestion = mEtEncryptedQuestion.getText().toString().trim();
                mStrAnser = mEtAnser.getText().toString().trim();
                // Both values are trimmed first, so whitespace-only input counts as empty. The
                // emptiness check runs before the character check.
                if (TextUtils.isEmpty(mStrAnser) || TextUtils.isEmpty
                        (mStrEncryptedQuestion)) {
                    ToastUtils.show(this, 1, "请输入问题或答案");
                } else if (!RegularUtils.isRightEncryptedQuestion
                        (mStrEncryptedQuestion)) {
                    ToastUtils.show(this, 1, "输入问题中包含特殊字符");
                } else if (!RegularUtils.isRightEncryptedQuestion(mStrAnser)) {
                    ToastUtils.show(this, 1, "输入答案中包含特殊字符");
                } else {
                    // Reached only when both texts are non-empty and both pass
                    // RegularUtils.isRightEncryptedQuestion. The arguments go as question, answer,
                    // then the stored key.
                    mPresenter.setEncryptedQuestion(mStrEncryptedQuestion, mStrAnser,
                            mKey);
                }
                break;
        }
    }

    @Override
    public void close() {
        // The result is set before super.close so it is already in place when the caller receives
        // it.
        setResult(RESULT_OK);
        super.close();
    }
}
