/*
 * Declares callbacks for a group-buying product list; success carries the bean with refresh and
 * hasNext flags, while failure carries nothing.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.GroupBuyBean;

public interface IGBuyingProductView extends IBaseView {
    /**
     * 请求商品列表数据成功
     * @param bean
     */
    void getProductListResult(GroupBuyBean bean, boolean refresh, boolean hasNext);
    /**
     * 请求商品列表失败
     */
    void getProductListFailed();

}
