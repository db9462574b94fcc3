package com.eldatia.mobile_mall.module.o2o.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.o2o.order.presenter.O2oOrderDetailPresenter;
import com.eldatia.mobile_mall.module.order.view.IOrderDetailView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.order_entity.OrderDetailBean;
import com.torsanix.model.order_entity.OrderRedPacketBean;
import com.torsanix.model.pay_entity.PayInfoDataBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoDataBean;
import com.torsanix.model.seller_entity.UserInfoBean;

/**
 * Detail of one order of the buyer: number, state, shop and amount, with the actions that the
 * state allows (cancel an unpaid order, confirm receipt, delete a finished or closed order, buy
 * again). Any change sets RESULT_OK so a list that opened it for a result can refresh.
 */
public class O2oOrderDetailActivity extends BasicActivity implements IOrderDetailView {
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_ORDER_STATUS = "order_status";
    public static final String EXTRA_TYPE = "type";

    /**
     * Order states as the server sends them.
     */
    public static final String STATUS_UNPAID = "0";
    public static final String STATUS_TO_SHIP = "50";
    public static final String STATUS_TO_RECEIVE = "100";
    public static final String STATUS_FINISHED = "150";
    public static final String STATUS_CLOSED = "200";
    public static final String STATUS_AFTER_SALE = "300";
    public static final String STATUS_AFTER_SALE_DONE = "400";

    private String mOrderId;
    private String mOrderStatus;
    /**
     * 1 for an ordinary order, 2 for a group-buy order, as the lists pass it.
     */
    private int mType = 1;
    private O2oOrderDetailPresenter mPresenter;

    private TextView mOrderIdTv;
    private TextView mStatusTv;
    private TextView mShopNameTv;
    private TextView mAmountTv;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mDeleteTv;
    private TextView mBuyAgainTv;

    public static void startMe(Context context, String orderId) {
        Intent intent = new Intent(context, O2oOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    public static void startMe(Context context, String orderId, String orderStatus, int type) {
        Intent intent = new Intent(context, O2oOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_STATUS, orderStatus);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    public static void startMeForResult(Activity activity, String orderId, int type, String orderStatus,
                                        int requestCode) {
        Intent intent = new Intent(activity, O2oOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_STATUS, orderStatus);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_o2o_order_detail_e);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
        mOrderStatus = intent.getStringExtra(EXTRA_ORDER_STATUS);
        mType = intent.getIntExtra(EXTRA_TYPE, 1);
    }

    @Override
    public void initView() {
        mOrderIdTv = (TextView) findViewById(R.id.tv_order_id);
        mStatusTv = (TextView) findViewById(R.id.tv_order_status);
        mShopNameTv = (TextView) findViewById(R.id.tv_shop_name);
        mAmountTv = (TextView) findViewById(R.id.tv_order_amount);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel_order);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm_receive);
        mDeleteTv = (TextView) findViewById(R.id.tv_delete_order);
        mBuyAgainTv = (TextView) findViewById(R.id.tv_buy_again);
    }

    @Override
    public void bindData() {
        setTitle(mType == 2 ? "拼团订单详情" : "订单详情");
        mOrderIdTv.setText(mOrderId);
        showStatus();
        if (!TextUtils.isEmpty(mOrderId)) {
            mPresenter.getOrderDetail(mOrderId);
        }
    }

    @Override
    public void setListener() {
        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mBuyAgainTv.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new O2oOrderDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        if (!TextUtils.isEmpty(mOrderId)) {
            mPresenter.getOrderDetail(mOrderId);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_cancel_order) {
            mPresenter.cancelOrder(mOrderId);
        } else if (id == R.id.tv_confirm_receive) {
            mPresenter.confirmOrder(mOrderId);
        } else if (id == R.id.tv_delete_order) {
            mPresenter.deltetOrder(mOrderId);
        } else if (id == R.id.tv_buy_again) {
            mPresenter.buyAgain(mOrderId);
        }
    }

    /**
     * Status text and the buttons the state allows; an unknown state shows no button.
     */
    private void showStatus() {
        String status = mOrderStatus == null ? "" : mOrderStatus;
        mStatusTv.setText(statusText(status));
        mCancelTv.setVisibility(STATUS_UNPAID.equals(status) ? View.VISIBLE : View.GONE);
        mConfirmTv.setVisibility(STATUS_TO_RECEIVE.equals(status) ? View.VISIBLE : View.GONE);
        boolean ended = STATUS_FINISHED.equals(status) || STATUS_CLOSED.equals(status);
        mDeleteTv.setVisibility(ended ? View.VISIBLE : View.GONE);
        mBuyAgainTv.setVisibility(ended ? View.VISIBLE : View.GONE);
    }

    public static String statusText(String status) {
        switch (status) {
            case STATUS_UNPAID:
                return "待付款";
            case STATUS_TO_SHIP:
                return "待发货";
            case STATUS_TO_RECEIVE:
                return "待收货";
            case STATUS_FINISHED:
                return "交易完成";
            case STATUS_CLOSED:
                return "交易关闭";
            case STATUS_AFTER_SALE:
                return "售后中";
            case STATUS_AFTER_SALE_DONE:
                return "售后完成";
            default:
                return "";
        }
    }

    @Override
    public void setDataForView(OrderDetailBean orderDetailBean) {
        if (orderDetailBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(orderDetailBean.getOrderId())) {
            mOrderId = orderDetailBean.getOrderId();
        }
        mOrderIdTv.setText(mOrderId);
        String status = String.valueOf(orderDetailBean.getOrderStatus());
        if (!"null".equals(status)) {
            mOrderStatus = status;
        }
        mShopNameTv.setText(orderDetailBean.getShopName());
        mAmountTv.setText("¥" + orderDetailBean.getAmount());
        showStatus();
    }

    @Override
    public void cancelSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showReceivedResult(String orderid, OrderDetailBean orderDetailBean) {
        showToast("已确认收货");
        setResult(RESULT_OK);
        mPresenter.getOrderDetail(mOrderId);
    }

    @Override
    public void addCart() {
        setResult(RESULT_OK);
    }

    @Override
    public void onSetCarNum(int num) {
    }

    @Override
    public void setAlypayInfo(PayInfoDataBean data) {
    }

    @Override
    public void setWechatInfo(WeiXinPayInfoDataBean data) {
    }

    @Override
    public void toRefundApply() {
    }

    @Override
    public void handlerShare(String platStr, ShareInfoBean data) {
    }

    @Override
    public void onShareInfo(ShareInfoBean data) {
    }

    @Override
    public void onSellerInfo(UserInfoBean data) {
    }

    @Override
    public void getRechargeMoney(OrderRedPacketBean data) {
    }

    @Override
    public void recduceRedpacketMoney(OrderRedPacketBean data) {
    }

    @Override
    public void setDataForLogistics(LogisticsInfoBean data) {
    }

    @Override
    public void giveBackSuccess() {
        setResult(RESULT_OK);
        mPresenter.getOrderDetail(mOrderId);
    }
}
