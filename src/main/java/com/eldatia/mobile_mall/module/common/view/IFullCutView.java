/*
 * Callbacks through which a presenter delivers a full-cut voucher list or its load error, and the
 * result of receiving a voucher. A failed receive passes both a message and the response entity.
 */
package com.eldatia.mobile_mall.module.common.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.FullCutVoucherBean;

import java.util.List;

public interface IFullCutView extends IBaseView {
    void onFullCutList(List<FullCutVoucherBean> list);
    void onFullCutListError(ErrorEntity errorEntity);
    void onReceiveSuccess(String msg);
    void onReceiveError(String msg, BaseEntity baseEntity);
}
