/*
 * Runs a cash-withdrawal screen: it loads the balance and bank cards, cleans up the typed amount,
 * looks up the bank fee, confirms the withdrawal, checks the pay password and then submits the
 * request. On each resume, queryCash runs and the presenter answers through setBankData. Each
 * pause in typing schedules queryCharge, whose reply arrives in setChargeFee and sets fee and
 * hasFee. The withdraw button does nothing until hasFee is true. After the confirm dialog, the
 * password screen is opened for a result, and a RESULT_OK reply makes onActivityResult call
 * withDrawCash with the typed amount and mSelectedBank's id.
 */
package com.eldatia.mobile_mall.module.account.cash_poster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.bind_card.dialog.BankListDialog;
import com.eldatia.mobile_mall.module.account.cash_poster.presenter.CashPosterPresenter;
import com.eldatia.mobile_mall.module.account.cash_poster.view.ICashPoster;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.activity.ChangePayPasswordOneActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.user_entity.GetCashBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;
import java.util.Locale;

public class CashPosterActivity extends BasicActivity implements ICashPoster,BankListDialog.OnBankClickListener {

    /**
     * Request code used to open the password screen; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int VALIDATE_PAY_PASSWORD = 999;
    private CashPosterPresenter mPresenter;
    private SimpleDraweeView mBankIcon;
    private TextView mAvailableTv,tv_cash_tip;
    /**
     * Upper limit checked in isMoneyNotAvailable; it stays 0 until setBankData runs, so any amount
     * is rejected before the data loads.
     */
    private double mAvailableMoney = 0;
    private ClearEditText mCashPosterEdit;
    private TextView mCashAccountTv;
    private Button mCashPosterBtn;
    private BankListDialog mBankListDialog;
    private TextView mWithdrawHintTv;
    private TextView mBankMoneyTv;
    private GetCashBean.DataBean.CardListBean mSelectedBank;
    /**
     * Set to true by each setBankData, so the next time the bank list opens it is rebuilt from the
     * new card list.
     */
    private boolean isRefresh = true;
    private List<GetCashBean.DataBean.CardListBean> bankCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_cash_poster);
    }

    @Override
    public void initView() {
        mBankIcon = (SimpleDraweeView) findViewById(R.id.iv_bank_icon);
        mAvailableTv = (TextView) findViewById(R.id.txt_available_money);
        mCashPosterEdit = (ClearEditText) findViewById(R.id.edit_cash_post_money);
        mCashAccountTv = (TextView) findViewById(R.id.txt_cash_poster_account);
        mCashPosterBtn = (Button) findViewById(R.id.btn_cash_poster);
        mWithdrawHintTv = (TextView) findViewById(R.id.tv_withdraw_hint);
        tv_cash_tip = (TextView) findViewById(R.id.tv_cash_tip);
        mBankMoneyTv = (TextView) findViewById(R.id.tv_bank_money);
        mCashPosterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep at most two decimal places
                if (s.toString().contains(".")) {
                    // Counts the digits after the point, e.g. "12.345" gives 6 - 1 - 2 = 3, which
                    // is more than 2, so it is cut to indexOf(".") + 3 = 5 characters, "12.34";
                    // the setText call runs this watcher again on the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mCashPosterEdit.setText(s);
                        mCashPosterEdit.setSelection(s.length());
                    }
                }
                // A leading "." becomes "0."
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mCashPosterEdit.setText(s);
                    mCashPosterEdit.setSelection(2);
                }

                // No leading zeros unless followed by "."
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // "05" becomes "0" (the new digit is dropped) while "0.5" is kept; the early
                    // return skips nothing else, because this is the last check.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mCashPosterEdit.setText(s.subSequence(0, 1));
                        mCashPosterEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce the fee query while the user is typing
                mHandler.removeCallbacks(queryRun);

                // Each change cancels the pending query and schedules a new one, so the fee is
                // only queried after 800 ms without edits, including edits made by the setText
                // calls above.
                mHandler.postDelayed(queryRun, 800);
            }
        });
    }

    private Handler mHandler = new Handler();
    Runnable queryRun = new Runnable() {
        @Override
        public void run() {
            try {
                // Empty or non-numeric text throws here and is caught, so no query is sent and fee
                // and hasFee keep their old values.
                Double pay = Double.valueOf(mCashPosterEdit.getText().toString());
                // Clearing hasFee before the query disables the withdraw button until setChargeFee
                // reports the fee for this amount.
                hasFee = false;
                mPresenter.queryCharge(pay);


                Log.e("wwx", "测试查询动作&&Money == " + pay);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void bindData() {
        setTitle("提现");
        String takeCashDescription = new CacheConfigOperation().getTakeCashDescription();
        // A cached description takes priority; the string resource is used only when the cache
        // returns null or an empty string.
        if(TextUtils.isEmpty(takeCashDescription)){
            takeCashDescription = getString(R.string.cash_tips);
        }
        // The two-argument fromHtml exists from API 24 (N); older versions use the one-argument
        // form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_cash_tip.setText(Html.fromHtml(takeCashDescription,0));
        }else{
            tv_cash_tip.setText(Html.fromHtml(takeCashDescription));
        }
    }


    @Override
    public void setListener() {
        mCashAccountTv.setOnClickListener(this);
        mCashPosterBtn.setOnClickListener(this);
    }

    public void requestData(boolean isShow) {
        if (isShow) {
            showLoadingDialog();
        }
        mPresenter.queryCash();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads balance and cards every time the screen returns to the foreground, including
        // after the password screen closes.
        requestData(true);
    }

    @Override
    public CashPosterPresenter getPresenter() {
        // Created lazily; the other methods use mPresenter directly, so they depend on this having
        // run first.
        if (mPresenter == null) {
            mPresenter = new CashPosterPresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    public void onShowBankListDialog(boolean needReFresh) {
        // Keeps the existing dialog unless none exists yet or the caller asks for a rebuild with
        // the current bankCardList.
        if (mBankListDialog == null || needReFresh) {
            mBankListDialog = new BankListDialog(this,bankCardList);
            mBankListDialog.setTitle("提示");
            mBankListDialog.setOnBankClickListener(this);
        }
        mBankListDialog.show();
    }

    public void checkCashValue() {
        // The amount is checked before the bank, so only one toast appears, and the confirm dialog
        // opens only when both checks pass.
        if (isMoneyNotAvailable(mCashPosterEdit, "请输入提现金额")){
            return;
        }
        if (isNotChooseBank(mCashAccountTv, "请选择提现银行账户")){
            return;
        }
        onShowCashPostDialog(mCashPosterEdit.getText().toString(),mCashAccountTv.getText().toString());
    }

	/**
	 * Last fee reported by setChargeFee, 0 before any reply; used for the net amount shown and for
	 * the minimum-amount check.
	 */
	double fee;
    @Override
    public void onShowCashPostDialog(final String money, final String account) {
		double d=0d;
		try {
			// Net amount credited, e.g. "100" with fee 2 shows "98.00"; if parsing fails, d stays
			// 0.
			d = Double.parseDouble(money) - fee;
		}catch (Exception e){

		}
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTitle("提示");
        tipDialog.setTextGravity(Gravity.LEFT);
        tipDialog.setMessageSize(15);
        tipDialog.setMessage("实际到账金额："+ String.format(Locale.CHINESE, "%.2f", d) + "\n提现银行："+mCashAccountTv.getText().toString()+"\n备注：提现资金将在1-3个工作日到账");
        tipDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // Confirming only opens the password check; the withdrawal itself is sent from
                // onActivityResult.
                ChangePayPasswordOneActivity.startMe(CashPosterActivity.this, ChangePayPasswordOneActivity.WITHDRAW_CASH, VALIDATE_PAY_PASSWORD);
            }
        }).setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        tipDialog.show();
    }

    @Override
    public void setBankData(GetCashBean.DataBean bankData) {
        isRefresh = true;
        // Stores the balance for validation as well as showing it with two decimals.
        mAvailableMoney = bankData.getAvailableMoney();
        mAvailableTv.setText(String.format(Locale.CHINESE, "¥%.2f", bankData.getAvailableMoney()));
        if(!TextUtils.isEmpty(bankData.getMoneyTip())){
            SpannableString spannableString = new SpannableString(bankData.getMoneyTip());
            // Colours up to seven characters red, starting at the first "1" in the tip.
            int index = bankData.getMoneyTip().indexOf("1");
            if(index != -1){
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),index,Math.min(index+7, spannableString.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mWithdrawHintTv.setText(spannableString);
        }
         bankCardList = bankData.getCardList();
        // The first card is selected by default; when the list is empty, the previous account text
        // and selection remain.
        if(!ListUtils.isEmpty(bankCardList)){
            mCashAccountTv.setText(bankCardList.get(0).getBankName());
            mSelectedBank = bankCardList.get(0);
            mBankIcon.setVisibility(View.VISIBLE);
            // The icon is requested at 16 dp square and shown only once a card is known.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(mSelectedBank.getBankIcon(),UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(16), UIHelper.dip2px(16)),mBankIcon);
        }
    }

    @Override
    public void onWithdrawSuccess() {
        final TipDialog dialog = new TipDialog(this);
        dialog.setMessage("提现申请成功，请留意银行到账短信通知");
        dialog.setCancelable(false);
        dialog.setSingleBtnText("确定");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onWithdrawFailure(String msg) {
        final TipDialog dialog = new TipDialog(this);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setSingleBtnText("确定");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

	boolean hasFee=false;
    @Override
    public void setChargeFee(double fee) {
    	this.fee=fee;
    	// Setting hasFee unlocks the withdraw button, and the label shows the fee itself, not the
    	// net amount.
    	hasFee=true;
        mBankMoneyTv.setText(String.format(Locale.CHINESE, "¥%.2f", fee));
    }

    /**
     * Returns true after showing a toast at the first failed check, in this order: empty, below
     * 0.01, above the balance, then below the fee. For example, with balance 50 and fee 2, "1.5"
     * passes the first three checks and fails the fee check.
     */
    private boolean isMoneyNotAvailable(TextView textView, String hint) {
        if (TextUtils.isEmpty(textView.getText())) {
            showToast(hint);
            return true;
        } else {
            double v = Double.parseDouble(textView.getText().toString().trim());
            if (v < 0.01f) {
                showToast("请输入有效的提现金额!");
                return true;
            }
            if (v > mAvailableMoney) {
                showToast("提现金额不能大于可结金额！");
                return true;
            }
            if (v - fee < 0) {
                showToast("提现金额不能少于银行手续费！");
                return true;
            }
        }
        return false;
    }

    private boolean isNotChooseBank(TextView textView, String hint) {
        // Checks only the label text, which is filled by setBankData or onBankClick together with
        // mSelectedBank.
        if (TextUtils.isEmpty(textView.getText())) {
            showToast(hint);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_cash_poster_account:
                // Passes the current flag and then clears it, so the dialog is rebuilt at most
                // once after each data load.
                onShowBankListDialog(isRefresh);
                isRefresh = false;
                break;
            case R.id.btn_cash_poster:
            	// Presses are ignored without feedback while the fee for the current amount is
            	// unknown.
            	if(hasFee){
            		checkCashValue();
            	}
                break;
        }
    }

    @Override
    public void onBankClick(GetCashBean.DataBean.CardListBean data) {
        mSelectedBank = data;
        mCashAccountTv.setText(data.getBankName());
        mBankIcon.setVisibility(View.VISIBLE);
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(mSelectedBank.getBankIcon(),UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(16), UIHelper.dip2px(16)),mBankIcon);
        // The picked card becomes the one submitted in onActivityResult.
        mBankListDialog.dismiss();
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context,CashPosterActivity.class));
    }

    @Override
    protected void onDestroy() {
        if (mBankListDialog != null) {
            // Lets the bank-list dialog release its own resources before the activity is
            // destroyed.
            mBankListDialog.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful password check for this screen's request. The amount is read
        // from the edit field at this point, and nothing is sent if no card is selected.
        if (VALIDATE_PAY_PASSWORD == requestCode && resultCode == RESULT_OK){
            if(mSelectedBank != null){
                mPresenter.withDrawCash(mCashPosterEdit.getText().toString(),mSelectedBank.getId());
            }
        }
    }
}
