/*
 * Callbacks for a card-voucher recharge screen. The presenter supplies the recharge amount
 * options, then the user found by phone number or the lookup error. Finally it passes an order id
 * and the amount to pay.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.ERechargeMoneyBean;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;

import java.util.List;

public interface ICardVoucherRechargeView extends IBaseView {
    void onPreparation(List<ERechargeMoneyBean.ERechargeMoneyEntity> rechargeList);

    void setPhoneInfo(UserInfoByPhoneBean userInfoByPhoneEntity);

    void getUserByPhoneFailed(ErrorEntity errorEntity);

    void toPay(String orderId,String actualPayMoney);
}
