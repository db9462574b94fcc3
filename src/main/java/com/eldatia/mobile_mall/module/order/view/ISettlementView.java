/*
 * Callbacks a checkout screen implements to receive user, address and order summary data, order
 * placement results including expired products, date options per position, authentication and
 * payment-password results, and purchase limits.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.model.order_entity.OrderBean;
import com.torsanix.model.order_entity.OrderMessageDataBean;
import com.torsanix.model.user_entity.ExpiredProductBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.model.user_entity.UserEntity;

import java.util.List;

/*
 * 类描述：结算view接口
 */
public interface ISettlementView extends IBaseView {

    /**
     * 获取用户登录信息success
     */
    void onUserData(UserEntity info);

    /**
     * 获取收货地址成功
     */
    void onReceiverAddress(ReceiveAddressBean bean);


    /**
     * 获取订单信息成功
     */
    void onOrderMessage(OrderMessageDataBean bean,boolean isClean);
    /**
     * Signals that loading the order summary failed; no error detail is passed.
     */
    void onOrderMessageFail();


    /**
     * Carries the expired products that caused placement to fail, apart from the error entity
     * given to placeOrderFail.
     */
    void placeExpiredFail(List<ExpiredProductBean> data);

    void placeOrderSuccess(OrderBean data);

    void placeOrderFail(ErrorEntity errorEntity);/*下单失败结果*/

    /**
     * The position ties the date info, or its failure below, to the item that asked for it.
     */
    void onGetDateInfoSuccess(DrawTimeBean bean, int position);

    void onGetDateInfoFail(int posiotion);

    void authenticationSuccess(BaseEntity data);
    void authenticationFailure(ErrorEntity errorEntity);

    void onSetPayPasswordSuccess(String status);

    void buyLimit(BaseEntity data, boolean scfsFlag);
}
