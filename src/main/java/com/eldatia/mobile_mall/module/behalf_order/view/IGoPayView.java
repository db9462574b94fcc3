package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.OrderBean;
import com.torsanix.model.order_entity.OrderMessageBean;

/**
 * <p>下单成功</p>
 */

public interface IGoPayView  extends IBaseView {
    /**
     *
     * 功能描述：下单商品信息
     *
     */
    void getCategorySuccess(OrderMessageBean orderMessageBean);

    /**
     *
     * 功能描述：下单成功
     *
     */
    void placeOrderSuccess(OrderBean orderBean);

}
