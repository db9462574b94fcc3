/*
 * View callbacks for a refund result screen: fill it from a PayResultEntity and report a
 * successful cancel.
 */
package com.eldatia.mobile_mall.module.pay.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.pay_entity.PayResultEntity;

public interface IRefundResultlView extends IBaseView {
    void setDataForView(PayResultEntity payResultEntity);

    void cancelSuccess();
}
