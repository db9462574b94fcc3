package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

/**
 * <p>再次支付</p>
 */

public interface IGetGotoPayView extends IBaseView {
    /**
     *
     * 功能描述：获取支付结果成功
     *
     */
    void getPayResultSuccess(String code);

}
