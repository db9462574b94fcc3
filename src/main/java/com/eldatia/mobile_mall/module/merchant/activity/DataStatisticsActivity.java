/*
 * Shows a merchant's statistics for one shop: total earnings, total sales, and the order counts
 * and earnings for the in-progress and settled groups. The shop id and an already formatted cash
 * total arrive in the launching intent. bindData asks DataStatisticsPresenter for the rest, and
 * getBaseDataSuccess fills the text views and keeps the bean. Taps open the wallet manager, the
 * reward order list filtered by status, or TotalDataActivity for the earnings or sales breakdown;
 * the last two work only after the bean has arrived.
 */
package com.eldatia.mobile_mall.module.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.e_card.activity.WalletManagerActivity;
import com.eldatia.mobile_mall.module.merchant.presenter.DataStatisticsPresenter;
import com.eldatia.mobile_mall.module.merchant.view.IDataStatisticsView;
import com.eldatia.mobile_mall.module.order.activity.OrderRewardListActivity;
import com.eldatia.mobile_mall.utils.TextViewUtils;
import com.torsanix.model.cloud_shop_entity.DataStatisticsBean;

public class DataStatisticsActivity extends BasicActivity implements IDataStatisticsView {
    private ImageView back;
    private RelativeLayout mLayoutTrading;
    private RelativeLayout mLayoutSettles;
    private TextView mTvMoney;
    private TextView mTvWalletManage;
    private TextView mTvTotalMoneyTitle;
    private TextView mTvTotalMoney;
    private TextView mTvTotalSellTitle;
    private TextView mTvTotalSell;
    private TextView mTvNum;
    private TextView mTvShareMoney;
    private TextView mTvTitle;
    private TextView mTvTitleContent;
    private TextView mTvNumSettles;
    private TextView mTvShareMoneySettles;

    private String mShopId = "";
    /**
     * Extra key shared by startMe and getDataFromIntent; the cash total uses the literal
     * "totalCash" key in both places.
     */
    public static String TAG_SHOP_ID = "shopId";
    /**
     * Shown exactly as received, without the price formatting applied to the other amounts.
     */
    private String totalCash;
    private DataStatisticsPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(false);
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_data_statistics);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // A missing extra makes mShopId null, replacing its empty default.
        mShopId = intent.getStringExtra(TAG_SHOP_ID);
        totalCash = intent.getStringExtra("totalCash");
    }

    @Override
    public void initView() {
        View title_bar = findViewById(R.id.title_bar);
        mLayoutTrading = (RelativeLayout) findViewById(R.id.layout_data_statistics_trading);
        mLayoutSettles = (RelativeLayout) findViewById(R.id.layout_data_statistics_settles);
        back = (ImageView) findViewById(R.id.back);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvWalletManage = (TextView) findViewById(R.id.tv_wallet_manage);
        mTvTotalMoneyTitle = (TextView) findViewById(R.id.tv_total_money_title);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mTvTotalSellTitle = (TextView) findViewById(R.id.tv_total_sell_title);
        mTvTotalSell = (TextView) findViewById(R.id.tv_total_sell);
        // The trading and settled rows reuse one layout. Their tv_num and tv_share_money views are
        // therefore looked up inside each container, because a lookup on the activity would return
        // only the first match.
        mTvNum = (TextView) mLayoutTrading.findViewById(R.id.tv_num);
        mTvShareMoney = (TextView) mLayoutTrading.findViewById(R.id.tv_share_money);
        mTvTitle = (TextView) mLayoutSettles.findViewById(R.id.tv_title);
        mTvTitleContent = (TextView) mLayoutSettles.findViewById(R.id.tv_title_content);
        mTvNumSettles = (TextView) mLayoutSettles.findViewById(R.id.tv_num);
        mTvShareMoneySettles = (TextView) mLayoutSettles.findViewById(R.id.tv_share_money);

        setViewTopPadding(title_bar);


    }

    @Override
    public void bindData() {
        setPageTitle("数据统计");
        // Only the settled row's labels are set here; the trading row keeps the text from its
        // layout.
        mTvTitle.setText("已结算");
        mTvTitleContent.setText("（确定收货满7天）");
        // Starts the statistics request for this shop; getBaseDataSuccess is the view method that
        // receives the result.
        mPresenter.getBaseData(mShopId);

    }

    @Override
    public void setListener() {
        // Every listener is the activity itself, so all taps are routed through onClick.
        back.setOnClickListener(this);
        mLayoutTrading.setOnClickListener(this);
        mLayoutSettles.setOnClickListener(this);
        mTvWalletManage.setOnClickListener(this);
        mTvTotalMoneyTitle.setOnClickListener(this);
        mTvTotalSellTitle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.tv_wallet_manage:
                WalletManagerActivity.startMe(this);
                break;
            // Both rows open the same reward order list for this shop and differ only in the
            // status string passed.
            case R.id.layout_data_statistics_trading:
                //交易中
                OrderRewardListActivity.startMe(this,mShopId,"50");
                break;
            case R.id.layout_data_statistics_settles:
                //已结算
                OrderRewardListActivity.startMe(this,mShopId,"150");
                break;
            // The int argument selects which total TotalDataActivity shows: 1 for earnings, 2 for
            // sales. Taps made before the data has loaded do nothing.
            case R.id.tv_total_money_title:
                //累计收益
                if(bean != null)
                    TotalDataActivity.startMe(this,1,TextViewUtils.getInstance().handlePrice(bean.getTotalEarning()),mShopId);
                break;
            case R.id.tv_total_sell_title:
                //累计销售额
                if(bean != null)
                    TotalDataActivity.startMe(this,2,TextViewUtils.getInstance().handlePrice(bean.getTotalSales()),mShopId);
                break;
        }

    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation means the same presenter is returned on every call.
        if(mPresenter == null){
            mPresenter = new DataStatisticsPresenter(this,this);
        }
        return mPresenter;
    }

    /**
     * Last statistics received; it stays null until the first successful load, and the two
     * total-title clicks check for that.
     */
    private DataStatisticsBean bean;
    @Override
    public void getBaseDataSuccess(DataStatisticsBean data) {
        bean = data;
        mTvMoney.setText(totalCash);
        // Each amount is converted with Double.valueOf and then formatted by handlePrice, while
        // the two order counts are shown as plain numbers.
        mTvTotalMoney.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(data.getTotalEarning())));
        mTvTotalSell.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(data.getTotalSales())));
        mTvNum.setText(String.valueOf(data.getTransactionOrders()));
        mTvShareMoney.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(data.getTransactionEarning())));
        mTvNumSettles.setText(String.valueOf(data.getSettlementOrders()));
        mTvShareMoneySettles.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(data.getSettlementEarning())));
    }

    /**
     * Launch helper that writes the extras getDataFromIntent reads.
     */
    public static void startMe(Context context, String shopId,String totalCash){
        Intent intent = new Intent(context, DataStatisticsActivity.class);
        intent.putExtra(TAG_SHOP_ID,shopId);
        intent.putExtra("totalCash",totalCash);
        context.startActivity(intent);
    }
}
