/*
 * Seller's read-only order detail. The intent supplies the order id, status and buyer id. bindData
 * shows the id at once and asks the presenter for the detail, and the presenter answers through
 * setDataForView, which fills in the time, receiver, address, product lines, totals and note. The
 * presenter is made lazily in getPresenter and is read directly by bindData and
 * reloadDataIfNetworkError, so it must exist before either of them runs. The print button opens
 * the ticket screen for the same order id.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SellerOrderDetailPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerOrderDetailView;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.seller_entity.SellerOrderDetailBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The seller's view of one order: number, time, receiver, products and totals, with a button to
 * print the ticket.
 */
public class SellerOrderDetailActivity extends BasicActivity implements ISellerOrderDetailView {
    /**
     * Extra keys shared by startMe and getDataFromIntent; both must use the same names.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_ORDER_STATUS = "orderStatus";
    private static final String EXTRA_BUYER_ID = "buyerId";

    private String mOrderId;
    private String mOrderStatus;
    private String mBuyerId;
    private SellerOrderDetailPresenter mPresenter;
    private TextView mOrderIdTv;
    private TextView mTimeTv;
    private TextView mReceiverTv;
    private TextView mAddressTv;
    private TextView mProductsTv;
    private TextView mAmountTv;
    private TextView mMessageTv;

    public static void startMe(Context context, String orderId, String orderStatus, String buyerId) {
        Intent intent = new Intent(context, SellerOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_STATUS, orderStatus);
        intent.putExtra(EXTRA_BUYER_ID, buyerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_seller_order_detail_e);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
        mOrderStatus = intent.getStringExtra(EXTRA_ORDER_STATUS);
        mBuyerId = intent.getStringExtra(EXTRA_BUYER_ID);
    }

    @Override
    public void initView() {
        mOrderIdTv = (TextView) findViewById(R.id.tv_order_id);
        mTimeTv = (TextView) findViewById(R.id.tv_order_time);
        mReceiverTv = (TextView) findViewById(R.id.tv_receiver);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mProductsTv = (TextView) findViewById(R.id.tv_products);
        mAmountTv = (TextView) findViewById(R.id.tv_order_amount);
        mMessageTv = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void bindData() {
        setTitle("订单详情");
        // The id from the intent is shown before the detail arrives, and setDataForView later
        // replaces it with the id from the server.
        mOrderIdTv.setText(mOrderId);
        // An empty or missing id sends no request, which leaves the rest of the screen blank.
        if (!TextUtils.isEmpty(mOrderId)) {
            mPresenter.getOrderDetail(mOrderId);
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_print_ticket).setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SellerOrderDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Same guard and request as bindData, so a retry after a network error reloads the same
        // order.
        if (!TextUtils.isEmpty(mOrderId)) {
            mPresenter.getOrderDetail(mOrderId);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Printing needs an order id; without one the click does nothing.
        if (view.getId() == R.id.tv_print_ticket && !TextUtils.isEmpty(mOrderId)) {
            PrintTicketActivity.startMe(this, mOrderId);
        }
    }

    @Override
    public void setDataForView(SellerOrderDetailBean bean) {
        // A null detail leaves the screen as it was.
        if (bean == null) {
            return;
        }
        // "#0.00" keeps at least one integer digit and exactly two decimals: 0.5 shows as 0.50,
        // and 12 shows as 12.00.
        DecimalFormat money = new DecimalFormat("#0.00");
        mOrderIdTv.setText(bean.getOrderId());
        // createTime is taken as epoch milliseconds and printed as year-month-day with
        // hour:minute:second in 24-hour form.
        mTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(bean.getCreateTime())));
        mReceiverTv.setText(bean.getReceiver() + "  " + bean.getPhone());
        // Only logistics type 1 shows an address, built from province, city, area and street
        // joined with no separator. Any other type shows a fixed text in its place.
        if (bean.getLogisticsType() == 1) {
            mAddressTv.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
        } else {
            mAddressTv.setText("自提");
        }
        // One line per product, joined by newlines, showing the name, the quantity and the line
        // total of price times quantity. For example, "Tea" at price 2.5 with quantity 3 gives
        // "Tea  x3  ¥7.50".
        StringBuilder products = new StringBuilder();
        if (bean.getProducts() != null) {
            for (DingdanItemBean item : bean.getProducts()) {
                if (products.length() > 0) {
                    products.append('\n');
                }
                products.append(item.getProductName()).append("  x").append(item.getQuantity())
                        .append("  ¥").append(money.format(item.getPrice() * item.getQuantity()));
            }
        }
        mProductsTv.setText(products);
        // The amount and the freight are each formatted to two decimals, and the freight is shown
        // in parentheses after the amount. For example, amount 20 and freight 5 give ¥20.00
        // followed by the freight note with ¥5.00.
        mAmountTv.setText("¥" + money.format(bean.getAmount()) + "（含运费 ¥" + money.format(bean.getFreight()) + "）");
        // The note row is hidden when there is no message and made visible again when there is
        // one, so a note from an earlier detail never stays on screen.
        if (TextUtils.isEmpty(bean.getMessage())) {
            mMessageTv.setVisibility(View.GONE);
        } else {
            mMessageTv.setVisibility(View.VISIBLE);
            mMessageTv.setText("备注：" + bean.getMessage());
        }
    }

    @Override
    public void onPrintComplete() {
    }

    @Override
    public void setDataForLogistics(LogisticsInfoBean bean) {
    }
}
