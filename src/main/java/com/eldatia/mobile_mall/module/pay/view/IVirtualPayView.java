/*
 * Callbacks that VirtualPayPresenter calls with the data from a successful Zfb or WeiXin pay
 * request; the presenter toasts failures itself instead of calling the view.
 */
package com.eldatia.mobile_mall.module.pay.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.pay_entity.PayInfoBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoBean;

public interface IVirtualPayView extends IBaseView {

    // 支付宝接口返回
    void onGetZfbPayInfoSucess(PayInfoBean payInfoBean);

    // 微信接口返回
    void onGetWeiXinPayInfoSuccess(WeiXinPayInfoBean payInfoBean);
}
