/*
 * Verification step of a flow that takes a phone number from the intent and requests an SMS code
 * as soon as data is bound. Once the code view is full, the code is validated after a short delay,
 * and on success the phone and code go to InputPasswordActivity. When any started activity returns
 * RESULT_OK, this screen also reports RESULT_OK and finishes, so the chain unwinds back to the
 * original caller. The inner SmsContent observer reads the newest unread inbox message and fills
 * the first run of digits of the configured length into the code view.
 */
package com.eldatia.mobile_mall.module.account.user_register.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.user_register.persenter.InputCodePresenter;
import com.eldatia.mobile_mall.module.account.user_register.view.IInputCodeView;
import com.torsanix.ui.CountDownTextView;
import com.torsanix.ui.PasswordView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DES ：填写验证码
 */
public class InputCodeActivity extends BasicActivity implements IInputCodeView {
    /**
     * Intent extra key for the phone number; shared by startMe and getDataFromIntent.
     */
    private static final String PHONE = "phone";
    private InputCodePresenter mPresenter;
    private String phone;
    private PasswordView mCodeView;
    private TextView mTvPhone;
    private CountDownTextView mTvSendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_input_code);
    }

    @Override
    public void failPermission(String permission) {
        // A denied permission does not block the flow; the code is requested anyway, whatever
        // permission is named.
        mPresenter.sendCode(phone,"CODE");
    }

    @Override
    public void initView() {
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvSendCode = (CountDownTextView) findViewById(R.id.tv_send_code);
        mCodeView = (PasswordView) findViewById(R.id.passwordView);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if(intent.hasExtra(PHONE)){
            phone = intent.getStringExtra(PHONE);
        }
    }

    @Override
    public void bindData() {
        setBackImageResource(R.drawable.ic_arrow_back);
        setTitle("填写验证码");
        mTvPhone.setText(phone);
        // Requests a code right after binding, using mPresenter from getPresenter and the phone
        // from the intent, which stays null if the extra was absent.
        mPresenter.sendCode(phone,"CODE");
    }

    @Override
    public void setListener() {
        mTvSendCode.setOnClickListener(this);
        mCodeView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void passwordComplete(final String password) {
                // Validation is delayed 500 ms after the last digit is entered.
                mCodeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.validataCode(phone,password);
                    }
                }, 500);
            }

            @Override
            public void passwordChange(String password) {

            }

            @Override
            public void keyEnterPress(String password, boolean isPasswordComplete) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_send_code:
                mPresenter.sendCode(phone,"CODE");
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if(mPresenter ==null){
            mPresenter = new InputCodePresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK is relayed upward, so a completed password step closes
        // this screen too.
        if(resultCode == Activity.RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void sendCodeSuccess() {
        mTvSendCode.start();
        // Starts the resend countdown, then opens the input 100 ms later.
        mCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCodeView.openInput();
            }
        }, 100);
    }

    @Override
    public void sendCodeFail() {
        mTvSendCode.cancel();
    }

    @Override
    public void validataSuccess() {
        mCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the phone and the entered code are passed on to the password
                // screen.
                InputPasswordActivity.startMe(InputCodeActivity.this,phone,mCodeView.getPassword());
            }
        }, 500);
    }

    @Override
    public void validataFail() {
        // A failed check clears the code view, and a full new entry triggers validation again.
        mCodeView.clearInput();
    }

    @Override
    public void passPermission(String permission) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class SmsContent extends ContentObserver {
        private String compileValue;

        public SmsContent(Handler handler,int codeLength) {
            super(handler);
            // With codeLength 6 the pattern is "\d{6}", so a body such as "code 1234567" yields
            // "123456": find takes the first six consecutive digits.
            compileValue ="\\d{"+codeLength+"}";
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Cursor cursor = null;
            // 读取收件箱中的未读短信
            cursor = InputCodeActivity.this.getContentResolver().query(Uri.parse("content://sms/inbox"),new String[] { "_id", "address","date", "read", "body" }, " read=?",new String[] { "0" }, "_id DESC");
            // Only the first row is used; the query filters read=0 and sorts by _id descending, so
            // that row is the newest unread message.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                cursor.close();
                final Pattern pattern = Pattern.compile(compileValue);
                Matcher matcher = pattern.matcher(body);
                String dynamicPassword="";
                // When no digit run of the required length is found, the code view is left
                // untouched.
                if (matcher.find()) {
                    dynamicPassword = matcher.group(0);
                    mCodeView.setPassword(dynamicPassword);
                }
            }
        }
    }

    public static void startMe(Activity context, String phone) {
        Intent intent = new Intent(context,InputCodeActivity.class);
        intent.putExtra(PHONE,phone);
        // Uses request code 100; the caller receives RESULT_OK once the whole chain finishes.
        context.startActivityForResult(intent,100);
    }
}
