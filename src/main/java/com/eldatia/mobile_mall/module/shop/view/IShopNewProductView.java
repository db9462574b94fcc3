/*
 * View callbacks through which a presenter delivers a page of a shop's new products, or reports a
 * failure by index.
 */
package com.eldatia.mobile_mall.module.shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IShopNewProductView extends IBaseView {
    void setDataForProducts(List<ProductBean> list, int currentPage);
    void getDataFail(int index);
}
