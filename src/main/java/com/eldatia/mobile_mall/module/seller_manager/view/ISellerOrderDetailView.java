/*
 * Declares callbacks for a seller order detail screen: setting order data, setting logistics info,
 * and signalling that printing is complete.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.seller_entity.SellerOrderDetailBean;

public interface ISellerOrderDetailView extends IBaseView {
    void onPrintComplete();
    void setDataForView(SellerOrderDetailBean data);
    void setDataForLogistics(LogisticsInfoBean bean);
}
