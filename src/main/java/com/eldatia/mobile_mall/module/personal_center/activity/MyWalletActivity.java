/*
 * Shows the user's wallet as a header with the balance and entry points for bank cards,
 * withdrawal, withdrawal records and red packets, above a paged list of wallet detail rows. The
 * balance first comes from the launching intent and is replaced by the presenter's cash query,
 * which runs on every resume and answers through setBankData or queryBankFailure. Either answer
 * re-enables the withdraw entry. Detail pages arrive in onWalletDetail: bindData requests page
 * one, and each pull-up asks the presenter for more. Page one shows only three rows and holds the
 * rest back until the next response. Scrolling fades in the title bar colour and pins a floating
 * copy of the detail tip.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.bind_card.activity.CardListActivity;
import com.eldatia.mobile_mall.module.account.cash_poster.activity.CashPosterActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.personal_center.adapter.WalletDetailListAdapter;
import com.eldatia.mobile_mall.module.personal_center.presenter.WalletPresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IWalletView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.WalletDetailBean;
import com.torsanix.model.user_entity.GetCashBean;
import com.torsanix.utils.ext.ListUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的钱包的界面
 */
public class MyWalletActivity extends BasicActivity
        implements View.OnClickListener, IWalletView, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    /**
     * Pull-to-refresh container; only its pull-up load-more is used, because pull-down is switched
     * off in initView.
     */
    private PullToRefreshRecyclerView mRefreshRv;
    private RecyclerView mRecyclerView;
    private WalletDetailListAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;

    private LinearLayout mIdCardLinear;
    private TextView mRecordTv;
    private LinearLayout mWithdrawalsLinear;
    private LinearLayout mRed_packet_linear;

    private ArrayList<WalletDetailBean.WalletDetail> mDatas;
    private View mHeadView;
    private TextView mAccountValueTv;

    private ImageView mBackIv;

    private RelativeLayout mRlTitleBar;
    private TextView mTvWalletTip;
    RelativeLayout mRlContainer;
    private TextView mTvWalletTipFloat;
    private WalletPresenter mPresenter;
    /**第一页中暂未显示的数据*/
    private List<WalletDetailBean.WalletDetail> mFirstTempData;
    /**
     * Set from the card list in setBankData; onCash goes to withdrawal only when it is true.
     */
    private boolean isBindCard = false;
    DecimalFormat mFormat = new DecimalFormat("#0.00");
    static final String BALANCE="balance";
    /**
     * Balance used to decide whether withdrawal is allowed; it starts from the intent extra and is
     * overwritten by setBankData.
     */
    double mBalance;
    static final String COUPONS="coupons";
    static final String INTEGRAL="integral";

    /**
     * Primary colour whose RGB the scroll listener reuses with a varying alpha for the title bar.
     */
    int mTitleBarColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when no extra was passed, so tapping withdraw shows the no-money dialog
        // until the cash query returns a positive amount.
        mBalance=getIntent().getDoubleExtra(BALANCE,0);
        setContent(R.layout.activity_my_wallet);
    }

    @Override
    public void initView() {
        mRlContainer=findViewById(R.id.rl_container);
        mRefreshRv = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);

        mRefreshRv.setPullRefreshEnabled(false);
        mRefreshRv.setOnRefreshListener(this);

        mRecyclerView = mRefreshRv.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title);

        mHeadView = View.inflate(this, R.layout.layout_my_wallet_head, null);

        mBackIv = (ImageView) findViewById(R.id.back);
        mBackIv.setOnClickListener(this);

        mAccountValueTv = (TextView) mHeadView.findViewById(R.id.tv_account_money);

        // Shows the intent balance with two decimals, e.g. 12.5 becomes "12.50", until setBankData
        // replaces it with the "¥" form.
        mAccountValueTv.setText(mFormat.format(mBalance));

        mIdCardLinear = (LinearLayout) mHeadView.findViewById(R.id.idcard_linear);

        mWithdrawalsLinear = (LinearLayout) mHeadView.findViewById(R.id.withdrawals_linear);

        mRed_packet_linear = (LinearLayout) mHeadView.findViewById(R.id.red_packet_linear);

        dialog = new TipDialog(this);

        mRecordTv = (TextView) findViewById(R.id.tv_withdraw_record);

        mTvWalletTip = (TextView) mHeadView.findViewById(R.id.tv_wallet_tip);
        mTvWalletTipFloat = (TextView) findViewById(R.id.tv_wallet_tip_float);
        initHeaderAndFooter();
    }

    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new WalletDetailListAdapter(this, R.layout.item_recyclerview_wallet_detail, mDatas);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        mHeadView.setLayoutParams(params);
        mHeaderAndWrapper.addHeaderView(mHeadView);
        // The first call hands the wrapper to the list so the load-more footer is attached to it;
        // the second turns loading off until the first page response enables it.
        mRefreshRv.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mRefreshRv.setScrollLoadEnabled(false);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    @Override
    public void bindData() {
        mTitleBarColor= getResources().getColor(R.color.colorPrimary);
        // Colour 0 is fully transparent, so the header shows through until scrolling raises the
        // alpha.
        mRlTitleBar.setBackgroundColor(0);
        // Kept disabled until the cash query answers, so a tap cannot act on the balance from the
        // intent alone.
        mWithdrawalsLinear.setEnabled(false);
        // Reads the field directly, so getPresenter must already have created the presenter.
        mPresenter.getFirstData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the balance and card state refresh after returning from the
        // withdrawal or bank-card screens.
        getPresenter().queryCash();
    }

    @Override
    public void setListener() {
        mIdCardLinear.setOnClickListener(this);
        mWithdrawalsLinear.setOnClickListener(this);
        mRecordTv.setOnClickListener(this);

        mRed_packet_linear.setOnClickListener(this);
        mRefreshRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // -mHeadView.getTop() is how far the header has scrolled off the top. For example,
                // with 44dp at 132px, a tip top of 230 and a header top of -200, the check is 98
                // <= 200, so the floating tip shows.
                if(mTvWalletTip.getTop() - UIHelper.dip2px(44)<=-mHeadView.getTop()){
                    mTvWalletTipFloat.setVisibility(View.VISIBLE);
                }else{
                    mTvWalletTipFloat.setVisibility(View.INVISIBLE);
                }
                // Alpha ramps over 100dp of header scroll. With 100dp at 300px and a header top of
                // -150, alpha is 0.5, which becomes 127 out of 255; it is clamped to the range 0
                // to 1.
                float alpha=((float) -mHeadView.getTop()) / UIHelper.dip2px(100);
                if(alpha>1){
                    alpha=1;
                }else if(alpha<0){
                    alpha=0;
                }
                mRlTitleBar.setBackgroundColor(Color.argb((int) (alpha*255), Color.red(mTitleBarColor), Color.green(mTitleBarColor), Color.blue(mTitleBarColor)));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            onBackPressed();

        } else if (i == R.id.tv_withdraw_record) {// 提现记录
            ShowHtml5Activity.startMe(this, "提现记录",
                    UrlUtil.withdrawRecord(UserOperation.getInstance().getSessionId()));

        } else if (i == R.id.idcard_linear) {// 银行卡
            bankCard();

        } else if (i == R.id.withdrawals_linear) {// 我要提现
            // Uses the latest balance, which is the queried one once setBankData has run.
            if (mBalance > 0) {
                onCash();
            } else {
                showNoMoneyDialog();
            }

        } else if (i == R.id.red_packet_linear) {// 我的红包
            ShowHtml5Activity.startMe(this,
                    "我的红包记录", "https://m.mall.example/zdhome_aty/red_packet_record.html", true);

        }
    }

    private void emptyWalletDetail() {
        if (mDatas.size() == 0) {
            mTvWalletTip.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 已设置支付密码且已绑定银行卡时进入提现，否则提示先完成设置
     */
    private void onCash() {
        // Only the stored value "1" counts as a set pay password; with no password the user is
        // sent to set one before the card check is reached.
        if (!TextUtils.isEmpty(UserOperation.getInstance().getSetPayPassword())
                && "1".equals(UserOperation.getInstance().getSetPayPassword())) {
            if (!isBindCard) {
                showBindBankCardDialog();

            } else {
                withdrawals();
            }
        } else {
            showSetPayPwdDialog();

        }
    }

    public void showSetPayPwdDialog() {
        final BaseDialog dialog = new BaseDialog(this);
        TextView content = new TextView(this);
        content.setGravity(Gravity.LEFT);
        content.setText("提现需完成以下设置，即可提现：\n1、创建支付提现密码。\n2、绑定到账银行卡。");
        dialog.setContent(content);
        dialog.setSingleBtnText("我知道了");
        dialog.setTitleText("温馨提示");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing the notice leads straight to code validation for creating the pay
                // password.
                ValidataCodeActivity.startMe(MyWalletActivity.this, 2, true);
            }
        });
        dialog.show();
    }

    public void showBindBankCardDialog() {
        final BaseDialog dialog = new BaseDialog(this);
        TextView content = new TextView(this);
        content.setGravity(Gravity.LEFT);
        content.setText("提现需完成以下设置，即可提现：\n1、创建支付提现密码。\n2、绑定到账银行卡。");
        dialog.setContent(content);
        dialog.setSingleBtnText("我知道了");
        dialog.setTitleText("温馨提示");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the card list with the extra flag, unlike the plain bankCard entry.
                CardListActivity.startMe(MyWalletActivity.this, true);
            }
        });
        dialog.show();
    }

    TipDialog dialog;

    public void showNoMoneyDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("可提金额为0，无法提现");
        dialog.setSingleBtnText("我知道了");
        dialog.show();
    }

    @Override
    public WalletPresenter getPresenter() {
        if (null == mPresenter) {
            mPresenter = new WalletPresenter(this, this);
        }
        return mPresenter;
    }

    private void withdrawals() {

        CashPosterActivity.startMe(this);
    }

    private void bankCard() {
        CardListActivity.startMe(this);
    }

    /***
     * 跳转到钱包界面
     *
     * @param context
     */
    public static void startMe(Context context,double balance) {
        // When logged out the login screen opens instead, and the balance is not carried over.
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, MyWalletActivity.class);
            intent.putExtra(BALANCE,balance);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }

    @Override
    public void setBankData(GetCashBean.DataBean bankData) {
        // Replaces the two-decimal text with a currency form, e.g. 12.5 becomes "¥12.50".
        mAccountValueTv.setText(String.format(Locale.CHINESE, "¥%.2f", bankData.getAvailableMoney()));
        // A card counts as bound when the returned card list has at least one entry.
        isBindCard = bankData.getCardList().size() > 0;
        mWithdrawalsLinear.setEnabled(true);
        mBalance = bankData.getAvailableMoney();
    }

    @Override
    public void queryBankFailure() {
        // Withdrawal is re-enabled even on failure; the decision then rests on the earlier balance
        // and card state.
        mWithdrawalsLinear.setEnabled(true);
    }


    @Override
    public void onWalletDetail(List<WalletDetailBean.WalletDetail> details, int currentPage) {
        // Ends the footer's loading state before either branch updates the rows.
        mRefreshRv.onPullUpRefreshComplete();
        // An empty page ends paging, but first releases any rows held back from page one. The tip
        // is hidden only when no rows were ever shown.
        if (ListUtils.isEmpty(details)) {
            emptyWalletDetail();
            if(!ListUtils.isEmpty(mFirstTempData)){
                mDatas.addAll(mFirstTempData);
                mFirstTempData.clear();
            }
            mRefreshRv.setHasMoreData(false,"暂无更多明细");
        } else {
            mTvWalletTip.setVisibility(View.VISIBLE);
            // Page one shows at most three rows. A 10-row first page adds rows 0–2 and holds rows
            // 3–9 until the next response.
            if(currentPage==1){
                if(details.size()>3){
                    mDatas.addAll(details.subList(0,3));
                    mFirstTempData=details.subList(3,details.size());
                }else {
                    mDatas.addAll(details);
                }
            }else{
                // On later pages the held-back rows are appended before the new ones, which keeps
                // the server order.
                if(!ListUtils.isEmpty(mFirstTempData)){
                    mDatas.addAll(mFirstTempData);
                    mFirstTempData.clear();
                }
                mDatas.addAll(details);
            }
            // Page one always leaves load-more on, even when short, so a pull-up can reveal the
            // held rows. A later page with fewer than PAGE_SIZE rows ends the list.
            if(currentPage!=1&&details.size()<WalletPresenter.PAGE_SIZE){
                mRefreshRv.setHasMoreData(false,"暂无更多明细");
            }else {
                mRefreshRv.setScrollLoadEnabled(true);
                mRefreshRv.setHasMoreData(true,"上拉查看更多");
            }
        }
        // Notifies the header wrapper, not the inner adapter, so positions include the header
        // view.
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    @Override
    public void onWalletDetailFail() {
        // A failed page only stops the footer spinner; rows already shown stay as they are.
        mRefreshRv.onPullUpRefreshComplete();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Asks the presenter for the first page again.
        mPresenter.getFirstData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreDatas();
    }

    /**
     * Empty because pull-down refresh is disabled in initView.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }
}
