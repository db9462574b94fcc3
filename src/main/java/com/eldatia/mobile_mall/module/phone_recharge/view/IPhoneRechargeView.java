/*
 * Callbacks PhoneRechargePresenter uses to deliver a phone lookup result or its failure, the
 * recharge items for a number, and a created order. Loading and toast methods come from IBaseView.
 */
package com.eldatia.mobile_mall.module.phone_recharge.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.RechargeOrderBean;
import com.torsanix.model.phone_recharge_entity.PhoneDataBean;
import com.torsanix.model.phone_recharge_entity.RechargeBean;

import java.util.List;

public interface IPhoneRechargeView extends IBaseView {
    void onPhoneData(PhoneDataBean phoneDataBean);

    void onPhoneFailure();

    void onRechargeList(List<RechargeBean> rechargeBeans);

    void onOrderSuccess(RechargeOrderBean rechargeOrderBean);
}
