/*
 * Declares callbacks for a seller order list: an empty-list signal, a list of order page beans,
 * and a URL returned by an export.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.SellerOrderBean;

import java.util.List;

public interface IGetOrdertView extends IBaseView {
    void onEmptyOrderlist();

    void onGetOrderListSuccess(List<SellerOrderBean.DataBean.OrderPageBean> list);

    void onExportOrderlist(String url);
}
