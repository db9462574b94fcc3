package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.model.order_entity.BehalfOrderBean;
import com.torsanix.model.order_entity.BehalfOrderMessageBean;
import com.torsanix.model.user_entity.ExpiredProductBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;

import java.util.List;

/**
 * <p>结算页面</p>
 */

public interface IBehalfSettlementView extends IBaseView {
    /**
     *
     * 功能描述：获取收货地址
     *
     */
    void onReceiverAddress(ReceiveAddressBean receiveAddressBean);

    /**
     *
     * 功能描述：下单失败
     *
     */
    void placeOrderFail(ErrorEntity errorEntity);

    /**
     *
     * 功能描述：下单成功
     *
     */
    void placeOrderSuccess(BehalfOrderBean.DataBean orderInfo);

    /**
     *
     * 功能描述：下单商品信息
     *
     */
    void onOrderMessage(BehalfOrderMessageBean behalfOrderMessageBean, boolean bool);

    /**
     *
     * 功能描述：获取下单商品信息失败
     *
     */
    void onOrderMessageFail();

    /**
     *
     * 功能描述：获取有效期
     *
     */
    void onGetDateInfoSuccess(DrawTimeBean drawTimeBean, int position);

    /**
     *
     * 功能描述：获取有效期失败
     *
     */
    void onGetDateInfoFail(int position);

    /**
     *
     * 功能描述：下单商品不在配送范围之内
     *
     */
    void placeExpiredFail(List<ExpiredProductBean> listSku);

    /**
     *
     * 功能描述：已自动减量为当前限购数量
     *
     */
    void buyLimit(BaseEntity entity, boolean bool);
}
