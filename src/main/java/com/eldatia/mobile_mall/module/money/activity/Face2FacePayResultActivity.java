/*
 * Shows the result of a face-to-face payment. startMe passes the amount as a string extra,
 * getDataFromIntent copies it into mMoney, and bindData turns it into a styled message when it is
 * not empty. The wallet and home links each open their screen and then finish this one, while the
 * back button defers to onBackPressed.
 */
package com.eldatia.mobile_mall.module.money.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.MyWalletActivity;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * 当面付的支付结果
 */

public class Face2FacePayResultActivity extends BasicActivity {
    private ImageView mBackImg;
    private TextView mTitleTxt;
    private TextView mTvGetMoney;
    private TextView mTvGoWallet;
    private TextView mTvGoHome;
    private String mMoney;

    /**
     * Key shared by startMe and getDataFromIntent; both must use it for the amount to arrive.
     */
    static final String EXTRA_MONEY = "money";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_face2face_pay_result);
    }

    @Override
    public void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mTitleTxt = (TextView) findViewById(R.id.title);

        mTvGetMoney = (TextView) findViewById(R.id.tv_get_money);
        mTvGoWallet = (TextView) findViewById(R.id.txt_my_wallet);
        mTvGoHome = (TextView) findViewById(R.id.txt_back_to_home);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Without the extra mMoney stays null, and bindData then leaves the message view
        // untouched.
        if (intent.hasExtra(EXTRA_MONEY)) {
            mMoney = intent.getStringExtra(EXTRA_MONEY);
        }
    }

    @Override
    public void bindData() {
        mTitleTxt.setText("付款结果");
        if (!TextUtils.isEmpty(mMoney)) {
            // The text before the amount, 恭喜您获得, is five characters long, which is why every span
            // below starts at index 5.
            SpannableString spannableString = new SpannableString("恭喜您获得" + mMoney + "元可提现金\n请到“我的钱包”查看");
            // Colour and bold run one character past the amount to take in 元: for mMoney "12.5"
            // (length 4) they cover indices 5 to 10 exclusive, "12.5元", while the 18sp size span
            // stops at 9 and enlarges only "12.5".
            spannableString.setSpan(new ForegroundColorSpan(0xDEF64029), 5, mMoney.length() + 5 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(18)), 5, mMoney.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, mMoney.length() + 5 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvGetMoney.setText(spannableString);
        }
    }

    @Override
    public void setListener() {
        mBackImg.setOnClickListener(this);
        mTvGoWallet.setOnClickListener(this);
        mTvGoHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.txt_my_wallet:
                // Finishing after each jump keeps this result screen off the back stack.
                MyWalletActivity.startMe(Face2FacePayResultActivity.this,0);
                finish();
                break;
            case R.id.txt_back_to_home:
                MainActivity.startMe(Face2FacePayResultActivity.this, MainActivity.INDEX_HOME);
                finish();
                break;
        }
    }

    /**
     * The amount is passed through unchanged, so a null or empty string both end with no message
     * shown.
     */
    public static void startMe(Context context, String money) {
        Intent intent = new Intent(context, Face2FacePayResultActivity.class);
        intent.putExtra(EXTRA_MONEY, money);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
