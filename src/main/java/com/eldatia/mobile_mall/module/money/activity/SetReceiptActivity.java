/*
 * Lets the user type a receipt amount and returns it to the calling activity as a result. A caller
 * opens it through startMe with startActivityForResult. The BasicActivity hooks build the screen:
 * initView looks up the widgets, and setListener sends clicks on the back image and the confirm
 * text to this activity's onClick. On confirm, a valid amount is put under EXTRA_RECEIPT_AMOUNT
 * with RESULT_OK and the activity finishes, while back leaves without an amount.
 */
package com.eldatia.mobile_mall.module.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;

/**
 * Desc: 设置收款
 */

public class SetReceiptActivity extends BasicActivity {
    private TextView mTitleTxt;
    private EditText mPayAmountEdit;
    private TextView mPaySureTxt;
    private ImageView mBackImg;
    /**
     * Extra key under which the caller reads the entered amount in onActivityResult; the value is
     * a String, not a number.
     */
    public final static String EXTRA_RECEIPT_AMOUNT = "extra_receipt_amount";


    @Override
    public BasePresenter getPresenter() {
        // There is no presenter, so validation and the result are handled in this activity alone.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_set_receipt);
    }

    @Override
    public void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mTitleTxt = (TextView) findViewById(R.id.title);
        mPayAmountEdit = (EditText) findViewById(R.id.edit_pay_amount);
        mPaySureTxt = (TextView) findViewById(R.id.txt_pay_sure);
    }

    @Override
    public void setListener() {
        mBackImg.setOnClickListener(this);
        mPaySureTxt.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.txt_pay_sure:
                String payAmount = mPayAmountEdit.getText().toString().trim();
                // Only a non-empty amount above zero is accepted; "0", "-3" or "." shows the toast
                // instead.
                if(!TextUtils.isEmpty(payAmount) && Utils.parseDouble(payAmount) > 0) {
                    Intent intent = new Intent();
                    // The trimmed text is returned as typed, so "12.50" stays "12.50" and the
                    // receiving side parses it itself.
                    intent.putExtra(EXTRA_RECEIPT_AMOUNT, payAmount);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请输入正确的支付金额");
                }
                break;
            default:
                break;

        }
    }

    /**
     * The requestCode given here is the one the caller's onActivityResult receives along with the
     * amount.
     */
    public static void startMe(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SetReceiptActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
