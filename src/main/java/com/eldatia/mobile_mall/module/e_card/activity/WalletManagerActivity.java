/*
 * Shows the signed-in user's wallet totals and routes taps to recharge, detail lists, card binding
 * and withdrawal. The scroll view stays hidden from initView until the presenter's first
 * onWalletManagerData callback fills it, and every onResume asks the presenter to fetch again, so
 * figures refresh after returning from any screen opened here. That callback also caches the
 * withdrawable amount and the bound-card flag, which the withdraw tap reads later. Withdrawal runs
 * a gate: positive amount, then pay password set, then a bound card, with a dialog for each failed
 * step.
 */
package com.eldatia.mobile_mall.module.e_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.bind_card.activity.CardListActivity;
import com.eldatia.mobile_mall.module.account.cash_poster.activity.CashPosterActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.e_card.presenter.WalletManagerPresenter;
import com.eldatia.mobile_mall.module.e_card.view.IWalletManagerView;
import com.eldatia.mobile_mall.module.personal_center.activity.RechargeActivity;
import com.torsanix.model.e_card_entity.WalletManagerBean;

import java.text.DecimalFormat;

/**
 * 功能描述: 钱包管理
 */
public class WalletManagerActivity extends BasicActivity implements IWalletManagerView {
    private TextView mTvTotalMoney;
    private TextView mTvCanTakeMoney;
    private TextView mTvSeeTakeDetail;
    private TextView mTvBindCard;
    private TextView mTvTakeMoney;
    private TextView mTvWalletMoney;
    private TextView mTvSeeWalletDetail;
    private TextView mTvCardRecharge;
    private ScrollView mScrollView;

    private WalletManagerPresenter mPresenter;
    /**
     * Always two decimals with at least one integer digit, e.g. 5 becomes "5.00", 0.5 becomes
     * "0.50", 1234.567 becomes "1234.57".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");
    /**
     * Withdrawable amount from the last data callback; it stays 0 until then, so a tap before
     * loading shows the no-money dialog.
     */
    private double mBalance;
    /**
     * Bound-card flag from the server, where "1" means a card is bound; null until data arrives,
     * which onCash treats as no card.
     */
    private String mHasBindCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_wallet_manager);
    }

    @Override
    public void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        // Kept invisible so empty figures never show; onWalletManagerData reveals it, and
        // onNetworkError uses its visibility to know whether data has loaded yet.
        mScrollView.setVisibility(View.INVISIBLE);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mTvCanTakeMoney = (TextView) findViewById(R.id.tv_can_take_money);
        mTvSeeTakeDetail = (TextView) findViewById(R.id.tv_see_take_detail);
        mTvBindCard = (TextView) findViewById(R.id.tv_bind_card);
        mTvTakeMoney = (TextView) findViewById(R.id.tv_take_money);
        mTvWalletMoney = (TextView) findViewById(R.id.tv_wallet_money);
        mTvSeeWalletDetail = (TextView) findViewById(R.id.tv_see_wallet_detail);
        mTvCardRecharge = (TextView) findViewById(R.id.tv_card_recharge);
    }

    @Override
    public void bindData() {
        setTitle("钱包管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just once in onCreate. mPresenter is only assigned in
        // getPresenter, so that must already have run by this point.
        mPresenter.getWalletManagerData();
    }

    @Override
    public void setListener() {
        mTvSeeTakeDetail.setOnClickListener(this);
        mTvBindCard.setOnClickListener(this);
        mTvTakeMoney.setOnClickListener(this);
        mTvSeeWalletDetail.setOnClickListener(this);
        mTvCardRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_card_recharge: {
                //充值
                RechargeActivity.startMe(this);
                break;
            }
            case R.id.tv_see_wallet_detail: {
                //查看明细
                CardDetailActivity.startMe(this);
                break;
            }
            case R.id.tv_take_money: {
                //提现
                if (mBalance > 0.0001) {
                    onCash();
                } else {
                    showNoMoneyDialog();
                }
                break;
            }
            case R.id.tv_bind_card: {
                //绑定银行卡
                CardListActivity.startMe(this);
                break;
            }
            case R.id.tv_see_take_detail: {
                //可提现明细
                CanTakeDetailActivity.startMe(this);
                break;
            }
        }
    }

    /**
     * 提现
     */
    private void onCash() {
        //判断是否设置支付密码
        if (TextUtils.isEmpty(UserOperation.getInstance().getSetPayPassword()) || !"1".equals(UserOperation.getInstance().getSetPayPassword())) {
            showSetPayPwdDialog();
            return;
        }
        // Reached only once the pay password is set; any value other than "1", including null
        // before loading, shows the bind-card dialog instead of opening the withdraw screen.
        if (!"1".equals(mHasBindCard)) { //1为有卡
            showBindBankCardDialog();
        } else {
            CashPosterActivity.startMe(WalletManagerActivity.this);
        }
    }



    /**
     * 显示设置支付密码弹框
     */
    public void showSetPayPwdDialog() {
        // Same message as the bind-card dialog; the two differ only in where the single button
        // leads.
        final BaseDialog dialog = new BaseDialog(this);
        TextView messageTv = new TextView(this);
        messageTv.setGravity(Gravity.LEFT);
        messageTv.setText("提现需完成以下设置，即可提现：\n1、创建支付提现密码。\n2、绑定到账银行卡。");
        dialog.setContent(messageTv);
        dialog.setSingleBtnText("我知道了");
        dialog.setTitleText("温馨提示");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting the next activity so the dialog does not stay attached
                // to this activity.
                dialog.dismiss();
                //设置支付密码
                ValidataCodeActivity.startMe(WalletManagerActivity.this, 2, true);
            }
        });
        dialog.show();
    }
    /**
     * 显示绑定银行卡弹框
     */
    public void showBindBankCardDialog() {
        // Shown once the password is set but no card is bound; the button opens the card list with
        // a true flag.
        final BaseDialog dialog = new BaseDialog(this);
        TextView messageTv = new TextView(this);
        messageTv.setGravity(Gravity.LEFT);
        messageTv.setText("提现需完成以下设置，即可提现：\n1、创建支付提现密码。\n2、绑定到账银行卡。");
        dialog.setContent(messageTv);
        dialog.setSingleBtnText("我知道了");
        dialog.setTitleText("温馨提示");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //绑定银行卡
                CardListActivity.startMe(WalletManagerActivity.this, true);
            }
        });
        dialog.show();
    }

    /**
     * 显示无金额可提现的弹窗
     */
    public void showNoMoneyDialog() {
        // Tip dialog with one acknowledgment button and no follow-up action.
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTitle("提示");
        tipDialog.setMessage("可提金额为0，无法提现");
        tipDialog.setSingleBtnText("我知道了");
        tipDialog.show();
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation so every caller shares one presenter instance, and mPresenter stays null
        // until this method runs.
        if (mPresenter == null) {
            mPresenter = new WalletManagerPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onWalletManagerData(WalletManagerBean.WalletManagerEntity bean) {
        mScrollView.setVisibility(View.VISIBLE);
        mTvTotalMoney.setText(mFormat.format(bean.getTotalMoney()));
        mTvCanTakeMoney.setText(mFormat.format(bean.getCanTakeMoney()));
        mTvWalletMoney.setText(mFormat.format(bean.getWalletMoney()));
        mHasBindCard = bean.getHasBindCard();
        // The withdraw gate reads the can-take amount, not the total or wallet amount.
        mBalance = bean.getCanTakeMoney();
    }

    @Override
    public void onNetworkError() {
        // Defers to the base error handling only before the first successful load; once figures
        // are visible, a failed refresh leaves them in place.
        if (mScrollView.getVisibility() != View.VISIBLE) {
            super.onNetworkError();
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retry uses the same fetch as onResume.
        mPresenter.getWalletManagerData();
    }

    public static void startMe(Context context) {
        // Not logged in sends the user to the login screen instead, so this activity is never
        // opened without a session.
        if (UserOperation.getInstance().isUserLogin()) {
            context.startActivity(new Intent(context, WalletManagerActivity.class));
        } else {
            LoginActivity.startMe(context);
        }
    }
}
