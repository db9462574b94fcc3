/*
 * Collects a cardholder name, card number, bank and, in bind mode only, an ID number, then either
 * adds the card or validates it through ValidateCardPresenter. The mode comes from the EXTRA_TYPE
 * intent extra and decides the title, the tips text and whether the ID row is shown. Typing in the
 * card-number field regroups the digits and, once enough are present, asks the presenter to look
 * up the bank. The bank can also be picked by hand from SelectBankListActivity. The presenter
 * answers through the IValidateCardView callbacks, and the success callbacks finish with RESULT_OK
 * for the caller that started this screen with request code 100.
 */
package com.eldatia.mobile_mall.module.account.bind_card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.bind_card.presenter.ValidateCardPresenter;
import com.eldatia.mobile_mall.module.account.bind_card.view.IValidateCardView;
import com.eldatia.mobile_mall.module.account.bind_card.widget.ImageResolver;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTextWrapper;
import com.eldatia.mobile_mall.module.account.bind_card.widget.RichTexts;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.SetPayPasswordOneActivity;
import com.torsanix.model.user_entity.BankCardBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.RegularNewUtils;
import com.torsanix.utils.ext.ToastUtils;

/**
 * 绑定银行卡 页面
 */

public class BindCardActivity extends BasicActivity implements IValidateCardView {

    public static final String TYPE_BIND = "bind_bank";
    public static final String TYPE_VALIDATE ="validate_bank";
    public final static String EXTRA_TYPE = "bind_bank";
    private static final String EXTRA_SAFE_KEY = "safe_key";
    /**
     * Holds 18, the same value validateCardSuccess passes as a literal to
     * SetPayPasswordOneActivity.
     */
    private static final int SET_PASSWORD = 18;
    private EditText mEtBankCardHolder;
    private EditText mEtBankCardNumber;
    private ClearEditText mEtIdCard;
    private TextView mBankTv;
    private Button mCommitBtn;
    private ValidateCardPresenter mPresenter;
    /**
     * Stays TYPE_BIND when the intent carries no EXTRA_TYPE extra.
     */
    private String mPresentType = TYPE_BIND;
    /**
     * Read from the "safe_key" extra and only forwarded to SetPayPasswordOneActivity after a
     * successful validation; it is null when the two-argument startMe was used.
     */
    private String mSafeKey;
    /**
     * Reentrancy guard for the card-number watcher, because its own setText call fires
     * afterTextChanged again.
     */
    private boolean isEdit = false;
    private BankCardBean mCardBean;
    private RelativeLayout idCardContainer;
    private TextView mAccountTv;
    private TextView mTipsTitleTv;
    private TextView mTipsContentTv;
    /**
     * Filled either by the automatic lookup in setBankInfo or by a manual pick in
     * onActivityResult, and sent along with both add and validate requests.
     */
    private String bankCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_bind_card_two);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mSafeKey = intent.getStringExtra(EXTRA_SAFE_KEY);
        if (intent.hasExtra(EXTRA_TYPE)) {
            mPresentType = intent.getStringExtra(EXTRA_TYPE);
        }
    }


    @Override
    public void initView() {
        idCardContainer = (RelativeLayout) findViewById(R.id.rl_id_card);
        mEtIdCard = (ClearEditText) findViewById(R.id.et_id_card);
        mEtBankCardHolder = (EditText) findViewById(R.id.et_cardholder);
        mEtBankCardNumber = (EditText) findViewById(R.id.et_card_number);
        mBankTv = (TextView) findViewById(R.id.txt_bank);
        mAccountTv = (TextView) findViewById(R.id.tv_people_tips);
        mCommitBtn = (Button) findViewById(R.id.btn_commit);
        mTipsTitleTv = (TextView) findViewById(R.id.tv_tips_title);
        mTipsContentTv = (TextView) findViewById(R.id.tv_tips_content);
        // Bind mode makes an image inside the tips text clickable so it opens the bank list;
        // validate mode shows plain tips and hides the ID row below.
        if (mPresentType.equals(TYPE_BIND)) {
            setTitle("添加银行卡");
            mTipsTitleTv.setText("填写说明");
            /**
             * 添加点击事件，点击查看支持银行
             */
            RichTextWrapper wrapper = new RichTextWrapper(mTipsContentTv);
            wrapper.addResolver(ImageResolver.class);
            wrapper.setOnRichTextListener(ImageResolver.class, new RichTexts.RichTextClickListener() {
                @Override
                public void onRichTextClick(TextView view, String data) {
                    // Passes false here, whereas tapping the bank field passes true.
                    SelectBankListActivity.start(BindCardActivity.this, false);
                }
            });
            mTipsContentTv.setText(getResources().getString(R.string.bind_card_tips_now));
        } else {
            setTitle("校验银行卡");
            mTipsTitleTv.setText("校验说明");
            mTipsContentTv.setText(getResources().getString(R.string.validate_tips_now));
        }

        if (mPresentType.equals(TYPE_BIND)) {
            idCardContainer.setVisibility(View.VISIBLE);
        } else {
            idCardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData() {

    }

    public void back(View view) {
        finish();
    }

    @Override
    public void setListener() {
        mCommitBtn.setOnClickListener(this);
        mBankTv.setOnClickListener(this);
        mEtBankCardNumber.addTextChangedListener(new TextWatcher() {
            boolean isReady = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The nested call triggered by setText below only clears the flag and returns, so
                // the text is formatted once per user edit and the loop cannot recurse.
                if (isEdit) {
                    isEdit = false;
                    return;
                }
                isEdit = true;
                // Spaces are stripped and reinserted after every fourth character except the last,
                // so "6222020200112233" becomes "6222 0202 0011 2233" (19 chars), and "12345"
                // becomes "1234 5".
                String temp = s.toString().replaceAll(" ", "");
                StringBuilder sb = new StringBuilder();
                int length = temp.length();
                for (int i = 0; i < length; i++) {
                    if (i % 4 == 3 && i != length - 1) {
                        sb.append(temp.charAt(i) + " ");
                    } else {
                        sb.append(temp.charAt(i));
                    }
                }
                mEtBankCardNumber.setText(sb.toString());
                // Moves the cursor to the end, because replacing the text would otherwise leave it
                // elsewhere.
                mEtBankCardNumber.setSelection(sb.length());
                // A formatted length of 19 means at least 16 digits: 16 digits plus 3 spaces.
                isReady = sb.toString().length() >= 19;
                if (isReady) {
                    String s1 = sb.toString().replaceAll(" ", "");
                    mPresenter.checkBankByCardNum(s1);
                } else {
                    // Below 16 digits the bank shown is cleared and manual picking is re-enabled,
                    // undoing the lock that setBankInfo set.
                    mBankTv.setText("");
                    mBankTv.setClickable(true);
                }
            }
        });
    }

    @Override
    public ValidateCardPresenter getPresenter() {
        if (mPresenter == null) {
            // mPresenter is assigned only here, so the watcher, onClick and the dialog all rely on
            // this method having run before they call it.
            mPresenter = new ValidateCardPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Every empty required field is gathered into one toast. For example, an empty
                // holder and bank give "持卡人, 银行不能为空".
                boolean show = false;
                StringBuilder sb = new StringBuilder();
                if (TextUtils.isEmpty(mEtBankCardHolder.getText().toString())) {
                    sb.append("持卡人");
                    show = true;
                }
                if (TextUtils.isEmpty(mEtBankCardNumber.getText().toString())) {
                    sb.append(sb.length() > 0 ? ", 银行卡号" : "银行卡号");
                    show = true;
                }
                if (TextUtils.isEmpty(mBankTv.getText().toString())) {
                    sb.append(sb.length() > 0 ? ", 银行" : "银行");
                    show = true;
                }

                // The ID number is required only in bind mode, because the row is hidden
                // otherwise.
                if (TextUtils.isEmpty(mEtIdCard.getText().toString()) && mPresentType.equals(TYPE_BIND)) {
                    sb.append(sb.length() > 0 ? ", 身份证号" : "身份证号");
                    show = true;
                }

                if (show) {
                    sb.append("不能为空");
                    ToastUtils.show(this, sb.toString());
                    return;
                }

                // The check is on the formatted text, which includes spaces, so 13 digits ("xxxx
                // xxxx xxxx x", 16 chars) is the shortest number that passes.
                if (mEtBankCardNumber.getText().toString().length() < 16) {
                    ToastUtils.show(this, "请输入正确的银行卡");
                    return;
                }
                //校验身份证合法性
                if (!RegularNewUtils.isIDCard18(mEtIdCard.getText().toString()) && mPresentType.equals(TYPE_BIND)) {
                    ToastUtils.show(this,"请输入正确的身份证号码");
                    return;
                }

                // Bind mode waits for the user to confirm in a dialog. Validate mode calls the
                // presenter at once and sends the hidden ID field's text as it stands.
                if (mPresentType.equals(TYPE_BIND)) {
                    showConfirmDialog();
                } else if(mPresentType.equals(TYPE_VALIDATE)){
                    String accountNum = mEtBankCardNumber.getText().toString().replaceAll(" ", "");
                    mPresenter.validateCardMessage(mEtBankCardHolder.getText().toString(), mEtIdCard.getText().toString(), accountNum,bankCode);
                }
                break;
            // Manual bank selection, whose result is handled in onActivityResult under request
            // code 100.
            case R.id.txt_bank:
                SelectBankListActivity.start(this, true);

                break;
        }
    }

    /**
     * Shows the entered values, with the card number still in its spaced form. Only the sure
     * button sends the add request, with the spaces removed.
     */
    private void showConfirmDialog() {
        final TipDialog dialog = new TipDialog(this);
        dialog.setTextGravity(Gravity.LEFT);
        String bindCardHolder = "持卡人:" + mEtBankCardHolder.getText().toString() + "\n";
        String bindIdCard = "身份证:\n" + mEtIdCard.getText().toString() + "\n";
        String bindCardNum = "卡号:\n" + mEtBankCardNumber.getText().toString() + "\n";
        String bankName = "银行:" + mBankTv.getText().toString() + "\n";

        String content = "请确认以下信息：\n" + bindCardHolder + bindIdCard + bindCardNum + bankName;
        dialog.setMessage(content);
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNum = mEtBankCardNumber.getText().toString().replaceAll(" ", "");
                mPresenter.addBankCardNum(mEtBankCardHolder.getText().toString(), accountNum, bankCode, "0", mEtIdCard.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK is treated as a bank pick: the name and code are read
        // from the "bankName" and "bankCode" extras. Any other OK result is passed back to this
        // screen's caller, and the screen closes.
        if (requestCode == 100 && RESULT_OK == resultCode) {
            mBankTv.setText(data.getStringExtra("bankName"));
            bankCode = data.getStringExtra("bankCode");
            mCommitBtn.setEnabled(true);
        }else if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void validateCardSuccess(String tip) {
        // Goes on to set the pay password with the safe key, then reports OK and closes.
        SetPayPasswordOneActivity.startMe(this,18,mSafeKey);
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void setBankInfo(BankCardBean bankCardBean) {
        // A looked-up bank whose name contains "民生银行" is rejected: the commit button is disabled
        // and the bank text is left unchanged. Any other bank is shown, locked against manual
        // picking, and its code is kept.
        if (bankCardBean.getBankName().contains("民生银行")) {
            ToastUtils.show(this, getString(R.string.bind_card_not_support_content_now),1);
            mCommitBtn.setEnabled(false);
        } else {
            mBankTv.setText(bankCardBean.getBankName());
            mBankTv.setClickable(false);
            mCardBean = bankCardBean;
            bankCode = bankCardBean.getBankCode();
            mCommitBtn.setEnabled(true);
            mBankTv.setEnabled(true);
        }

    }

    @Override
    public void showBankUnsupported(String tip) {
        ToastUtils.show(this, tip);
        // Lets the user pick the bank by hand when the lookup cannot match it.
        mBankTv.setClickable(true);
    }

    private void showFailureDialog() {
        // A non-cancelable dialog whose only button closes the screen.
        final TipDialog dialog = new TipDialog(this);
        dialog.setMessage("查询入驻信息不成功，请重新操作！");
        dialog.setSingleBtnText("确认");
        dialog.setCancelable(false);
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void addCardSuccess() {
        // Records locally that a card is now bound before returning OK to the caller.
        UserOperation.getInstance().setBindBankCard(true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addCardFailure(String tip) {
        ToastUtils.show(this, tip,1);
    }


    /**
     * Starts for result with request code 100. bindBank should be TYPE_BIND or TYPE_VALIDATE, and
     * any other value leads to the validate layout with no submit action.
     */
    public static void startMe(Activity context, String bindBank) {
        Intent intent = new Intent(context, BindCardActivity.class);
        intent.putExtra(EXTRA_TYPE, bindBank);
        context.startActivityForResult(intent, 100);
    }

    public static void startMe(Activity context, String bindBank, String safeKey) {
        Intent intent = new Intent(context, BindCardActivity.class);
        intent.putExtra(EXTRA_TYPE, bindBank);
        // Uses the same key as EXTRA_SAFE_KEY, which getDataFromIntent reads.
        intent.putExtra("safe_key", safeKey);
        context.startActivityForResult(intent, 100);
    }

}
