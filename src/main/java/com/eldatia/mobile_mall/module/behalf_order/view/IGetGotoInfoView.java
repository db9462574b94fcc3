/*
 * Callback contract through which a view receives a payment-result code string.
 */
package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IGetGotoInfoView extends IBaseView {
    /**
     *
     * 功能描述：获取支付结果成功
     *
     */
    void getPayResultSuccess(String code);

}
