/*
 * Callbacks for an order list screen: the loaded seller order entries, or a signal that there is
 * no data.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.SellerOrderBean;

import java.util.List;

public interface IExpandOrderView extends IBaseView {
    void onEmptyData();

    void onGetSuccess(List<SellerOrderBean.DataBean.OrderPageBean> list);
}
