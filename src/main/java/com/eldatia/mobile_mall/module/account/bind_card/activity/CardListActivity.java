/*
 * Lists the user's bound bank cards with pull-to-refresh, a footer for adding a card, and an
 * unbind action on each item. The list reloads on every onResume, and CardListPresenter answers
 * through the ICardListView callbacks, which refill the shared list and store whether any card is
 * bound in UserOperation. Adding a card requires a pay password (status "1"); otherwise a dialog
 * offers to set one. Unbinding saves the card id, sends the user through
 * ChangePayPasswordOneActivity with request code UNBIND_CARD, and calls unBindCard only when that
 * screen returns RESULT_OK.
 */
package com.eldatia.mobile_mall.module.account.bind_card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.module.account.bind_card.adapter.CardListAdapter;
import com.eldatia.mobile_mall.module.account.bind_card.presenter.CardListPresenter;
import com.eldatia.mobile_mall.module.account.bind_card.view.ICardListView;
import com.eldatia.mobile_mall.module.account.cash_poster.activity.CashPosterActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.activity.ChangePayPasswordOneActivity;
import com.torsanix.model.user_entity.BankCardBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡绑定列表页面
 */

public class CardListActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<ListView>, ICardListView {

    private static final int BIND_CARD = 1;
    private static final int UNBIND_CARD = 10;
    private CardListAdapter mCardAdapter;
    /**
     * The same list object the adapter was built with, so onCardList clears and refills it rather
     * than replacing it.
     */
    private List<BankCardBean> mDatas;
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private View mFooter;
    private CardListPresenter mPresenter;
    /**
     * Set from the "bind" extra. While it is true, every load that returns at least one card shows
     * the success dialog.
     */
    private boolean showTip = false;
    /**
     * Saved when unbind is tapped and used only after the password check returns in
     * onActivityResult.
     */
    private String bankCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_bind_card);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        if (intent.hasExtra("bind")) {
            showTip = intent.getBooleanExtra("bind", false);
        }
    }

    @Override
    public void initView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        mRefreshListView.setOnRefreshListener(this);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setFooterDividersEnabled(true);
        mListView.setDivider(new ColorDrawable(0xFFF3F3F3));
        // A 15 dp gap between cards, with dp converted to pixels by the screen density.
        mListView.setDividerHeight((int) (MyDisplayMetrics.getDensity() * 15));

        mFooter = View.inflate(this, R.layout.item_bank_card_footer, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (MyDisplayMetrics.getDensity() * 44));
        mFooter.setLayoutParams(params);
        // The footer is added as not selectable, so the list's own item selection ignores it. Its
        // clicks go through onClick instead.
        mListView.addFooterView(mFooter, null, false);
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        // The adapter is attached to the list only in onCardList.
        mCardAdapter = new CardListAdapter(this, mDatas, R.layout.item_bank_card);
        setTitle("添加银行卡");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from any child screen, including the
        // bind and unbind flows.
        requestData(true);
    }

    @Override
    public void setListener() {
        mFooter.setOnClickListener(this);
        mCardAdapter.setUnBindCardListener(new CardListAdapter.UnBindCardListener() {
            @Override
            public void unBindAction(BankCardBean bankCardBean) {
                bankCardId = bankCardBean.getId();
                //解绑银行卡
                ChangePayPasswordOneActivity.startMe(CardListActivity.this,ChangePayPasswordOneActivity.UNBIND_CARD,UNBIND_CARD);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CardListPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_card:
                String payPasswordStatus = UserOperation.getInstance().getSetPayPassword();
                // "1" is the pay-password status that allows going straight to the add flow.
                if ("1".equals(payPasswordStatus)) {
                    ChangePayPasswordOneActivity.startMe(CardListActivity.this,ChangePayPasswordOneActivity.BIND_BANK_CARD);
                } else {
                    final BaseDialog dialog = new BaseDialog(this);
                    TextView textView = new TextView(this);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setText("添加银行卡需要支付提现密码，是否去设置");
                    dialog.setContent(textView);
                    dialog.setLeftBtnText("去设置");
                    dialog.setRightBtnText("取消");
                    dialog.setTitleText("提示");
                    dialog.setCancelable(true);
                    // This listener carries the go-to-settings action, while the sure listener
                    // below only dismisses the dialog.
                    dialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ValidataCodeActivity.startMe(CardListActivity.this, ValidataCodeActivity.TYPE_SET_PAY_PASSWORD);
                            dialog.dismiss();
                        }
                    });

                    dialog.setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
                break;
        }
    }

    /**
     * 请求数据
     *
     * @param isShowLoading 是否显示Loading
     */
    public void requestData(boolean isShowLoading) {
        // The full-page loading view appears only when asked for. Pull-down refreshes pass false
        // because the refresh header already shows progress.
        if (isShowLoading) {
            showPageLoadingView();
        }
        // mPresenter is assigned only in getPresenter.
        mPresenter.getCardList();
    }

    /**
     * 刷新
     *
     * @param refreshView 控件
     */

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BIND_CARD && resultCode == RESULT_OK) {
            // A successful bind result reloads the list at once.
            mPresenter.getCardList();
        }else if(requestCode == UNBIND_CARD && resultCode == RESULT_OK ){
            // Unbinds only if a card id was saved by the adapter's unbind callback.
            if (!TextUtils.isEmpty(bankCardId)) {
                mPresenter.unBindCard(bankCardId);
            }
        }
    }

    /**
     * 提示用户可以提现
     */
    public void showBindSuccessDialog() {
        final BaseDialog dialog = new BaseDialog(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(R.string.cash_qualify_ready);
        dialog.setContent(textView);
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("去提现");
        dialog.setTitleText("提示");
        dialog.setCancelable(true);
        // Both buttons close this screen. The sure button also opens the cash-out screen.
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                CashPosterActivity.startMe(CardListActivity.this);

            }
        });

        dialog.show();
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, CardListActivity.class));
    }

    //银行卡列表
    public static void startMe(Context context, boolean showTip) {
        Intent intent = new Intent(context, CardListActivity.class);
        intent.putExtra("bind", showTip);
        context.startActivity(intent);
    }


    public void back(View view) {
        finish();
    }

    @Override
    public void onCardList(List<BankCardBean> bankCardList) {
        // Ends the pull-down indicator whether it was showing or not, then replaces the list
        // contents.
        mRefreshListView.onPullDownRefreshComplete();
        mDatas.clear();
        mDatas.addAll(bankCardList);
        if (showTip && bankCardList.size() > 0) {
            showBindSuccessDialog();
        }
        // Setting the adapter on each load rebinds the list to the refilled data.
        mListView.setAdapter(mCardAdapter);
        // Keeps the locally stored bound flag in step with the server's list: an empty list clears
        // it.
        if (ListUtils.isEmpty(bankCardList)) {
            UserOperation.getInstance().setBindBankCard(false);
        } else {
            UserOperation.getInstance().setBindBankCard(true);
        }
    }

    @Override
    public void onCardListFail() {
        // Only stops the refresh indicator and keeps the previously shown cards.
        mRefreshListView.onPullDownRefreshComplete();
    }

    @Override
    public void onUnbindSuccess(String tip) {
        // A successful unbind shows the tip and reloads the list.
        ToastUtils.show(this, tip);
        requestData(false);
    }

    @Override
    public void onUnbindFailure(String tip) {
        // On failure the list is not reloaded, so the card stays shown.
        ToastUtils.show(this, tip);
    }
}
