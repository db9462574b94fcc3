/*
 * Group-buy order detail screen that reuses the whole O2O order detail layout and flow, but swaps
 * in its own presenter so every request from send goes through the group-buy presenter.
 * getPresenter creates that presenter on its first call, and send reads the field directly, so
 * getPresenter must have run first. showStatus lets the parent lay out the status views and then
 * hides the share button.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.module.seller_manager.presenter.GroupShopingOrderDetailPresenter;

/**
 * Detail of one group-buy order, opened from the seller's group-buy list: the screen of
 * {@link O2oOrderDetailActivity}, its requests sent through the group-buy presenter, which offers
 * no share.
 */
public class SellerGroupShopingOrderDetailActivity extends O2oOrderDetailActivity {
    private GroupShopingOrderDetailPresenter mPresenter;

    /**
     * The order id, status and type go into the parent's extras. The result comes back to the
     * caller's onActivityResult under requestCode.
     */
    public static void startMeForResult(Activity activity, String orderId, int type, String orderStatus,
                                        int requestCode) {
        Intent intent = new Intent(activity, SellerGroupShopingOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_STATUS, orderStatus);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and reused, so every later call returns the same presenter.
        if (mPresenter == null) {
            mPresenter = new GroupShopingOrderDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void send(int id) {
        // Id 0 is not a view id: it stands for the load request and fetches both the detail and
        // the cart count. An id that matches no branch does nothing.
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

    @Override
    protected void showStatus() {
        // Hidden after super runs, so the share button ends hidden whatever state the parent's
        // status logic gave it.
        super.showStatus();
        findViewById(R.id.tv_share).setVisibility(View.GONE);
    }
}
