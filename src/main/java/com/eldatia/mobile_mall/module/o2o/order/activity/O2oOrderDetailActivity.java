/*
 * Loads one order through the presenter when an order id is present and fills the page from the
 * IOrderDetailView callbacks. mOrderStatus, taken first from the intent and then from each loaded
 * detail, decides through showStatus which action buttons show. Taps go through onClick to send,
 * which maps a view id to one presenter request. The red-packet return runs as a chain: fetch the
 * amount, confirm in a dialog, request the refund, and if money is still needed, pay by Alipay or
 * WeChat and request the refund again once the pay dialog closes after success.
 */
package com.eldatia.mobile_mall.module.o2o.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog;
import com.eldatia.mobile_mall.module.o2o.order.presenter.O2oOrderDetailPresenter;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.order.view.IOrderDetailView;
import com.eldatia.mobile_mall.module.order.widget.RedpacketReturnDialog;
import com.eldatia.mobile_mall.module.order.widget.RefundRechargeDialog;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.order_entity.OrderDetailBean;
import com.torsanix.model.order_entity.OrderRedPacketBean;
import com.torsanix.model.pay_entity.PayInfoDataBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoDataBean;
import com.torsanix.model.seller_entity.UserInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Detail of one order of the buyer: number, state, shop, products, receiver, amounts and times,
 * the latest logistics line once shipped and the cart count, with the actions that the state
 * allows (cancel an unpaid order; share a paid group-buy order or return its red packet, paying
 * what the refund lacks; confirm receipt; delete a finished or closed order, buy again). Any
 * change sets RESULT_OK so a list that opened it for a result can refresh.
 */
public class O2oOrderDetailActivity extends BasicActivity implements IOrderDetailView {
    /**
     * Only the order id is needed to load. Without a status no action button shows until the
     * detail arrives; without a type the page treats the order as ordinary.
     */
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
    /**
     * The after-sale states only get status text; showStatus offers no button for them.
     */
    public static final String STATUS_AFTER_SALE = "300";
    public static final String STATUS_AFTER_SALE_DONE = "400";

    /**
     * Every request uses this id. It is replaced by the loaded detail's id when that id is
     * non-empty.
     */
    protected String mOrderId;
    private String mOrderStatus;
    /**
     * 1 for an ordinary order, 2 for a group-buy order, as the lists pass it.
     */
    protected int mType = 1;
    /**
     * What returning the red packet still needs paid.
     */
    protected String mNeedMoney;
    /**
     * Created lazily in getPresenter; send uses the field directly.
     */
    private O2oOrderDetailPresenter mPresenter;
    /**
     * Both dialogs are built anew whenever the presenter delivers their data; onClick routes their
     * button taps.
     */
    private RedpacketReturnDialog mReturnDialog;
    private RefundRechargeDialog mRechargeDialog;

    private TextView mOrderIdTv;
    private TextView mStatusTv;
    private TextView mShopNameTv;
    private TextView mAmountTv;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mDeleteTv;
    private TextView mBuyAgainTv;
    private TextView mShareTv;
    private TextView mRedPacketTv;
    private TextView mProductsTv;
    private TextView mReceiverTv;
    private TextView mAddressTv;
    private TextView mTimeTv;
    private TextView mLogisticsTv;
    private TextView mCarNumTv;

    /**
     * Passes no status or type, so the type stays 1 and no action button shows before the detail
     * loads.
     */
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

    /**
     * The type comes before the status here, unlike in startMe. The caller receives RESULT_OK
     * after a cancel, a confirm, a buy-again or a red-packet return.
     */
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
        // A missing type falls back to 1, an ordinary order.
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
        mShareTv = (TextView) findViewById(R.id.tv_share);
        mRedPacketTv = (TextView) findViewById(R.id.tv_red_packet);
        mProductsTv = (TextView) findViewById(R.id.tv_products);
        mReceiverTv = (TextView) findViewById(R.id.tv_receiver);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mTimeTv = (TextView) findViewById(R.id.tv_order_time);
        mLogisticsTv = (TextView) findViewById(R.id.tv_logistics);
        mCarNumTv = (TextView) findViewById(R.id.tv_car_num);
    }

    @Override
    public void bindData() {
        setTitle(mType == 2 ? "拼团订单详情" : "订单详情");
        // Shows the id from the intent at once; setDataForView rewrites it with the loaded id.
        mOrderIdTv.setText("订单编号：" + mOrderId);
        // The buttons first follow the intent's status, so they are right before the reply
        // arrives.
        showStatus();
        // With no id nothing is requested, and the page shows only what the intent carried.
        if (!TextUtils.isEmpty(mOrderId)) {
            send(0);
        }
    }

    @Override
    public void setListener() {
        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mBuyAgainTv.setOnClickListener(this);
        mShareTv.setOnClickListener(this);
        mRedPacketTv.setOnClickListener(this);
        findViewById(R.id.iv_car).setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter only once, so repeated calls return the same instance.
        if (mPresenter == null) {
            mPresenter = new O2oOrderDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        if (!TextUtils.isEmpty(mOrderId)) {
            send(0);
        }
    }

    /**
     * Taps on this screen and on its red-packet and pay dialogs; the cart icon opens the cart.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_car) {
            SingleO2oShopCarActivity.startMe(this);
        } else if (id == R.id.btn_bottom_cancel || id == R.id.btn_bottom_sure) {
            // Both red-packet dialog buttons close it; only the sure button then leads to a
            // request in send.
            mReturnDialog.dismiss();
        } else if (id == R.id.rv_alypay || id == R.id.rv_wechat) {
            // Records the chosen pay channel on the dialog before send asks for that channel's pay
            // info.
            mRechargeDialog.setCkstatus(id == R.id.rv_wechat);
        }
        // Every tap reaches send. Ids it does not match, such as the cart icon or the dialog's
        // cancel button, send no request.
        send(id);
    }

    /**
     * Sends the request that a view id stands for through the presenter; 0 loads the order and
     * the cart count.
     */
    protected void send(int id) {
        // Id 0 is no view. bindData, the network-error reload, confirm and the red-packet return
        // use it to load both the order and the cart count.
        if (id == 0) {
            mPresenter.getOrderDetail(mOrderId);
            mPresenter.getShoppingCarNum();
        } else if (id == R.id.tv_cancel_order) {
            mPresenter.cancelOrder(mOrderId);
        } else if (id == R.id.tv_confirm_receive) {
            mPresenter.confirmOrder(mOrderId);
        } else if (id == R.id.tv_delete_order) {
            mPresenter.deltetOrder(mOrderId);
        } else if (id == R.id.tv_buy_again) {
            mPresenter.buyAgain(mOrderId);
        } else if (id == R.id.tv_logistics) {
            mPresenter.getLogisticsInfo(mOrderId);
        } else if (id == R.id.tv_share) {
            mPresenter.getShareInfo(mOrderId);
        } else if (id == R.id.tv_red_packet) {
            mPresenter.getRedPacketBackInfo(mOrderId, mType);
        } else if (id == R.id.btn_bottom_sure) {
            mPresenter.refundAward(mOrderId);
        } else if (id == R.id.rv_alypay) {
            mPresenter.getAlipayInfo(mNeedMoney);
        } else if (id == R.id.rv_wechat) {
            mPresenter.getWeChatInfo(mNeedMoney);
        }
    }

    /**
     * Status text and the buttons the state allows; an unknown state shows no button.
     */
    protected void showStatus() {
        // statusText switches on the string, which would throw on null, so a missing status
        // becomes "", and "" gives empty text and no buttons.
        String status = mOrderStatus == null ? "" : mOrderStatus;
        mStatusTv.setText(statusText(status));
        mCancelTv.setVisibility(STATUS_UNPAID.equals(status) ? View.VISIBLE : View.GONE);
        mConfirmTv.setVisibility(STATUS_TO_RECEIVE.equals(status) ? View.VISIBLE : View.GONE);
        boolean ended = STATUS_FINISHED.equals(status) || STATUS_CLOSED.equals(status);
        mDeleteTv.setVisibility(ended ? View.VISIBLE : View.GONE);
        mBuyAgainTv.setVisibility(ended ? View.VISIBLE : View.GONE);
        // Sharing needs a group-buy order waiting to ship. The red-packet return shows for any
        // order type in that state.
        mShareTv.setVisibility(mType == 2 && STATUS_TO_SHIP.equals(status) ? View.VISIBLE : View.GONE);
        mRedPacketTv.setVisibility(STATUS_TO_SHIP.equals(status) ? View.VISIBLE : View.GONE);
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
        // A null reply leaves the page as it was.
        if (orderDetailBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(orderDetailBean.getOrderId())) {
            mOrderId = orderDetailBean.getOrderId();
        }
        mOrderIdTv.setText("订单编号：" + mOrderId);
        // If the status converts to the text "null", the status already held is kept.
        String status = String.valueOf(orderDetailBean.getOrderStatus());
        if (!"null".equals(status)) {
            mOrderStatus = status;
        }
        mShopNameTv.setText(orderDetailBean.getShopName());
        // For example, a freight of 5 shows "5.00" and 0.5 shows "0.50". The paid amount is shown
        // exactly as the bean returns it.
        DecimalFormat money = new DecimalFormat("#0.00");
        mAmountTv.setText("实付：¥" + orderDetailBean.getAmount() + "（含运费 ¥" + money.format(orderDetailBean.getFreight()) + "）");
        StringBuilder products = new StringBuilder();
        if (orderDetailBean.getProducts() != null) {
            for (DingdanItemBean item : orderDetailBean.getProducts()) {
                // Products are separated by line breaks, one line each, for example "Tea  500g
                // ¥12.50 x2". The size text is left out when it is empty.
                if (products.length() > 0) {
                    products.append('\n');
                }
                products.append(item.getProductName());
                if (!TextUtils.isEmpty(item.getSkuDesc())) {
                    products.append("  ").append(item.getSkuDesc());
                }
                products.append("  ¥").append(money.format(item.getPrice())).append(" x").append(item.getQuantity());
            }
        }
        mProductsTv.setText(products);
        // Orders with nothing to deliver (a phone top-up) name no receiver.
        boolean delivered = !TextUtils.isEmpty(orderDetailBean.getReceiver());
        mReceiverTv.setVisibility(delivered ? View.VISIBLE : View.GONE);
        mAddressTv.setVisibility(delivered ? View.VISIBLE : View.GONE);
        // Both texts are set even when their views are hidden.
        mReceiverTv.setText("收货人：" + orderDetailBean.getReceiver() + "  " + orderDetailBean.getPhone());
        mAddressTv.setText("收货地址：" + orderDetailBean.getProvince() + orderDetailBean.getCity() + orderDetailBean.getArea() + orderDetailBean.getAddress());
        // The create and pay times are millisecond timestamps, formatted as, for example,
        // 2000-01-02 03:04:05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String times = "下单时间：" + format.format(new Date(orderDetailBean.getCreateTime()));
        // The pay time appears only when it is positive, so an unpaid order shows only its create
        // time.
        if (orderDetailBean.getPayTime() > 0) {
            times += "\n付款时间：" + format.format(new Date(orderDetailBean.getPayTime()));
        }
        mTimeTv.setText(times);
        // Runs after the status update so the buttons match the loaded state.
        showStatus();
        // Only orders waiting for receipt or finished ask for their latest logistics line.
        if (STATUS_TO_RECEIVE.equals(mOrderStatus) || STATUS_FINISHED.equals(mOrderStatus)) {
            send(R.id.tv_logistics);
        }
    }

    @Override
    public void cancelSuccess() {
        // A cancelled order closes the page instead of reloading it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showReceivedResult(String orderid, OrderDetailBean orderDetailBean) {
        showToast("已确认收货");
        setResult(RESULT_OK);
        // Reloads so the status and buttons show the received state.
        send(0);
    }

    @Override
    public void addCart() {
        // Buy-again only marks the result and keeps the page open.
        setResult(RESULT_OK);
    }

    @Override
    public void onSetCarNum(int num) {
        // A count of 0 hides the badge, 5 shows "5", and 120 shows "99+".
        mCarNumTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        mCarNumTv.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    @Override
    public void setAlypayInfo(PayInfoDataBean data) {
        mRechargeDialog.setAlipay(data);
    }

    @Override
    public void setWechatInfo(WeiXinPayInfoDataBean data) {
        mRechargeDialog.setWechatPay(data);
    }

    /**
     * Not used on this page; the view interface requires it.
     */
    @Override
    public void toRefundApply() {
    }

    @Override
    public void handlerShare(String platStr, ShareInfoBean data) {
        // The shortened link from getShortUrl replaces the share URL before the share dialog
        // opens.
        data.getShareInfo().setShareUrl(platStr);
        new CollageShareDialog(this).share(data, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.show(O2oOrderDetailActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.show(O2oOrderDetailActivity.this, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(O2oOrderDetailActivity.this, "取消分享");
            }
        });
    }

    /**
     * The link to share is shortened first; handlerShare then shares it.
     */
    @Override
    public void onShareInfo(ShareInfoBean data) {
        mPresenter.getShortUrl(data.getShareInfo().getShareUrl(), data);
    }

    @Override
    public void onSellerInfo(UserInfoBean data) {
    }

    @Override
    public void getRechargeMoney(OrderRedPacketBean data) {
        // Stored so the later Alipay or WeChat request asks for this amount.
        mNeedMoney = data.getData().getNeedMoney();
        mRechargeDialog = new RefundRechargeDialog(this, mOrderId);
        mRechargeDialog.setMoney(mNeedMoney);
        mRechargeDialog.setOnAlipayClick(this).setOnWechatClick(this);
        // Once paid, the red packet refund is asked for again.
        mRechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog without a successful payment sends no request.
                if (mRechargeDialog.ispaySuccess) {
                    send(R.id.btn_bottom_sure);
                }
            }
        });
        mRechargeDialog.show();
    }

    /**
     * Shows what returning the red packet takes from the refund; confirming asks for the refund.
     */
    @Override
    public void recduceRedpacketMoney(OrderRedPacketBean data) {
        // With no data in the reply, no dialog is shown.
        if (data.getData() == null) {
            return;
        }
        mReturnDialog = new RedpacketReturnDialog(this).setTitleText("退还红包").setMoney(data.getData().getNeedMoney())
                .setRemark("退款将扣回本单所得红包").setOnCancelListener(this).setOnSureListener(this);
        mReturnDialog.show();
    }

    @Override
    public void setDataForLogistics(LogisticsInfoBean data) {
        mLogisticsTv.setVisibility(View.VISIBLE);
        // Shows the logistics data when present, otherwise the reply's description.
        mLogisticsTv.setText("物流：" + (data.getData() != null ? data.getData() : data.getDesc()));
    }

    @Override
    public void giveBackSuccess() {
        // Reloads so the page reflects the returned red packet.
        setResult(RESULT_OK);
        send(0);
    }
}
