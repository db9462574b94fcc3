package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.behalf.BehalfPayInfoBean;

/**
 * <p>代购成功仅单独显示下单结果</p>
 */
public interface IOrderSuccessV2View  extends IBaseView {
    /**
     *
     * 功能描述：获取支付结果成功
     *
     */
    void getPayResultSuccess(String orderNo);

    /**
     *
     * 功能描述：获取支付结果失败
     *
     */
    void getPayResultError();

    /**
     *
     * 功能描述：分享
     *
     */
    void onShareInfo(BehalfPayInfoBean payInfoBean);
}
