/*
 * Screen that asks the user to answer the stored security question before changing it. It shows
 * the current question, then sends the trimmed answer to ValidataEncryptedPresenter when Next is
 * tapped. On success the presenter returns a key, which is forwarded to
 * SetEncryptedQuestionActivity, started for a result. When that screen reports RESULT_OK, this one
 * closes as well, so the user does not land back on the answer form.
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
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter.ValidataEncryptedPresenter;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IValidataEncrytedView;
import com.eldatia.mobile_mall.module.account.user_mag.activity.SetEncryptedQuestionActivity;
import com.torsanix.model.user_entity.UserEntity;

public class ChangeEncryptedOneActivity extends BasicActivity implements IValidataEncrytedView
{


    TextView mTvTopTips;
    EditText mEtAnswer;
    Button mBnNext;

    ValidataEncryptedPresenter mPresenter;
    /**
     * Request code for SetEncryptedQuestionActivity; onActivityResult does not check it and reacts
     * to any RESULT_OK.
     */
    private static final int SET_ENCRYPTED_ONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_change_encrypted_one);


    }

    @Override
    public void initView()
    {
        mTvTopTips = (TextView) findViewById(R.id.tv_top_tips);
        mEtAnswer = (EditText) findViewById(R.id.et_answer);
        mBnNext = (Button) findViewById(R.id.btn_next);
    }


    @Override
    public void bindData()
    {
        setTitle("修改密保问题");
        // The stored question may be null, in which case the tips label keeps whatever text the
        // layout gives it.
        UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
        if (secretQuestion != null)
        {
            mTvTopTips.setText("您的密保问题：" + secretQuestion.getQuestion());
        }
    }

    @Override
    public void setListener()
    {
        mBnNext.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter()
    {
        // Created once and reused; onClick reads mPresenter directly, so this method must have run
        // before any click arrives.
        if (mPresenter == null)
        {
            mPresenter = new ValidataEncryptedPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.btn_next:
                // Surrounding spaces are trimmed from the answer; no empty check is made here, so
                // an empty answer is still sent to the presenter.
                mPresenter.validataEncrypted(mEtAnswer.getText().toString().trim());
                break;
        }
    }

    @Override
    public void validataEncrytedSuccess(String key)
    {
        // The key proves the answer was validated and is passed on so the next step can use it.
        SetEncryptedQuestionActivity.startMe(this, SET_ENCRYPTED_ONE, key);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen; backing out of the next step brings the user back
        // here.
        if (resultCode == RESULT_OK)
        {
            finish();
        }
    }

    /**
     * Started without a request code, so the caller gets no result from this screen.
     */
    public static void startMe(Activity activity)
    {
        activity.startActivity(new Intent(activity, ChangeEncryptedOneActivity.class));
    }
}
