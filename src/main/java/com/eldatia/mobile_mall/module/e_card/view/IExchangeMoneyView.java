/*
 * Callbacks for a money-exchange screen. The presenter supplies preparation data, user data, and a
 * phone lookup result or its error. It also reports a failed order-id request, and passes the
 * pay-password session id once the password is set.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.ExchangeMoneyBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;

public interface IExchangeMoneyView extends IBaseView {
    void onExchangeMoneyPreparation(ExchangeMoneyBean.ExchangeMoneyEntity exchangeMoneyEntity);
    void onSetPayPasswordSuccess(String paypwdCacheSessionId);
    void onGetOrderIdFail();
    void onUserData(UserEntity userEntity);
    void setPhoneInfo(UserInfoByPhoneBean userInfoByPhoneEntity);
    void getUserByPhoneFailed(ErrorEntity errorEntity);
    /**
     * Receives the created order id and the actual amount, used to move on to the result step.
     */
    void toResult(String orderId,String actualPayMoney);
}
