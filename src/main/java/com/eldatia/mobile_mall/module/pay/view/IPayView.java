/*
 * View callbacks for the order pay screen: Zfb and WeiXin pay info, an order cancel with its
 * ErrorEntity, whether a pay password is set, and a card balance as a double.
 */
package com.eldatia.mobile_mall.module.pay.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.pay_entity.PayInfoBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoBean;

public interface IPayView extends IBaseView {

    // 支付宝接口返回
    void onGetZfbPayInfoSucess(PayInfoBean payInfoBean);

    // 微信接口返回
    void onGetWeiXinPayInfoSuccess(WeiXinPayInfoBean payInfoBean);

    void onPayOrderCancle(ErrorEntity errorEntity);


    void onSetPayPassword(boolean isSet);

    void onGetCardMoney(double money);
}
