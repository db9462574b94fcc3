/*
 * Declares the success and failure callbacks for fetching a bill sale status; success carries the
 * bean and failure carries nothing.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.bill_entity.BillSaleStatusBean;

public interface IBillSaleStatusView extends IBaseView {
    void onGetBillSaleStatusSuccess(BillSaleStatusBean billSaleStatusBean);
    void onGetBillSaleStatusFail();
}
