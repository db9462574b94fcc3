/*
 * Callbacks through which PhoneRechargeRecordPresenter delivers one page of recharge records, or
 * signals that none came back.
 */
package com.eldatia.mobile_mall.module.phone_recharge.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.phone_recharge_entity.RechargeRecordBean;

public interface IPhoneRechargeRecordView extends IBaseView {
    void onEmptyData();

    void onRechargeRecordList(RechargeRecordBean rechargeRecordBean);
}
