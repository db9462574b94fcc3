/*
 * Callbacks for the refund detail screen: detail data, refund info, cancel success and a commit
 * description.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.RefundDetailData;
import com.torsanix.model.order_entity.RefundInfoData;

public interface IRefundDetailView extends IBaseView {
    void onCommitSuccess(String desc);
    void onSetDataForView(RefundDetailData data);
    void onCancelSuccess();

    void onGetRefundInfo(RefundInfoData data);
}
