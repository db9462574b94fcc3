/*
 * Callbacks delivering a promotion reward's detail bean, or a failure with no data.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.OrderDetailsInfoBean;

/**
 * 推广奖励明细
 */

public interface IOrderRewardDetailsView extends IBaseView {

    void onOrderRewardDetailsSuccess(OrderDetailsInfoBean data);
    void onOrderRewardDetailsFail();

}
