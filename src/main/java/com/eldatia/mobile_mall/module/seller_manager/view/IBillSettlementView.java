/*
 * Declares callbacks for fetching bill settlements; success pairs the bean with its page number,
 * and failure reports an int status.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.bill_entity.BillSettlementBean;

public interface IBillSettlementView extends IBaseView {
    void onGetBillSettlementSuccess(BillSettlementBean bean, int pageNum);
    void onGetBillSettlementFail(int status);
}
