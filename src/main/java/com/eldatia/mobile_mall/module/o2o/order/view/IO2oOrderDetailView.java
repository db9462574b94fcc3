/*
 * Contract through which order-detail logic hands the view loaded detail data, a finished
 * cancellation and a SkillGroupBean for showRobot.
 */
package com.eldatia.mobile_mall.module.o2o.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.SkillGroupBean;
import com.torsanix.model.order_entity.OrderDetailBean;

public interface IO2oOrderDetailView extends IBaseView {
    void setDataForView(OrderDetailBean response);

    void cancelSuccess();

    void showRobot(SkillGroupBean bean);
}
