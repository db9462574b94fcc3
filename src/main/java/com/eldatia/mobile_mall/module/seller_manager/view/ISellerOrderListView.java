/*
 * Declares callbacks for a seller order list: a loaded page of order beans with a count, or a
 * failure tagged by order status.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.SellerOrderBean;

import java.util.List;

public interface ISellerOrderListView extends IBaseView {
    void loadComplete(List<SellerOrderBean.DataBean.OrderPageBean> beans, int count);
    void loadOrderFail(int orderStatus);
}
