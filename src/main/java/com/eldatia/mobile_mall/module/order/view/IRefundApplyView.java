/*
 * Callbacks for the refund application screen: the commit outcome with the server description, and
 * the service data that fills the form.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.SaleServiceData;

/**
 * 系统退货申请界面
 */

public interface IRefundApplyView  extends IBaseView {
    void onCommitSuccess(String desc);

    void onCommitFailed(String desc);
    void onSetDataForView(SaleServiceData data);
}
