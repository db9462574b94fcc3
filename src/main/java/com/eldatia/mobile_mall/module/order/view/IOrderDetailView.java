/*
 * Callbacks an order detail screen implements so its presenter can hand over order data, Alipay
 * and WeChat payment info, the cart count, share and seller info, logistics, red-packet amounts
 * and the results of cancel, receive and give-back actions.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.order_entity.OrderDetailBean;
import com.torsanix.model.order_entity.OrderRedPacketBean;
import com.torsanix.model.pay_entity.PayInfoDataBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoDataBean;
import com.torsanix.model.seller_entity.UserInfoBean;

public interface IOrderDetailView extends IBaseView {

    void setAlypayInfo(PayInfoDataBean data);
    //获取微信支付信息
    void setWechatInfo(WeiXinPayInfoDataBean data);

    void setDataForView(OrderDetailBean orderDetailBean);

    //更新购物车数量
    void onSetCarNum(int num);

    /**
     * 添加到购物车
     */
    void addCart();
    //给View层控制器返回取消订单的结果
    void cancelSuccess();

    /**
     * 订单详情到退货申请类
     */
    void toRefundApply();

    //处理分享
    void handlerShare(final String platStr, ShareInfoBean data);
    /**
     * Delivers share data on its own, while handlerShare also carries the chosen platform string.
     */
    void onShareInfo(ShareInfoBean data);

    void onSellerInfo(UserInfoBean data);


    void showReceivedResult(String orderid, OrderDetailBean orderDetailBean);

    void getRechargeMoney(OrderRedPacketBean data);

    void recduceRedpacketMoney(OrderRedPacketBean data);

    void setDataForLogistics(LogisticsInfoBean data);

    void giveBackSuccess();
}
