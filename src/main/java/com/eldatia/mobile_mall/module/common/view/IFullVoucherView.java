/*
 * Callbacks a presenter uses to push a voucher list to a view and to report a successful receive,
 * or a failed one with the response entity.
 */
package com.eldatia.mobile_mall.module.common.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.product_entity.FullCutVoucherBean;

import java.util.List;

public interface IFullVoucherView extends IBaseView {
    void onStatus(List<FullCutVoucherBean> voucherBeenList);
    void onReceiveSuccess(String msg);
    void onReceiveError(String msg, BaseEntity baseEntity);
}
