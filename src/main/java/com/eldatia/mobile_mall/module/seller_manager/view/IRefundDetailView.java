/*
 * Declares callbacks for refund details: filling the view from a bean, and apply success or apply
 * failure flagged by isNeedCompleteInfo.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.RefundDataBean;

public interface IRefundDetailView extends IBaseView {

    void applySuccess();

    void applyFailure(boolean isNeedCompleteInfo);

    void onSetDataForView(RefundDataBean bean);

}
