/*
 * Callbacks through which an order list screen receives pages of orders, load failures and the
 * results of cancelling an order or receiving goods.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.DingdanBean;

import java.util.List;

/**
 * 我的订单列表
 */
public interface IOrderListView extends IBaseView {
    //添加数据
    void loadComplete(List<DingdanBean> list, int page);

    void loadOrderFail(int page);

    void cancelSuccess(DingdanBean data);

    void receiveGoodsSuccess(String orderid, DingdanBean dingdanBean);
}
