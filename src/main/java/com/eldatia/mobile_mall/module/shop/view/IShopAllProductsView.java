/*
 * View callbacks for listing all of a shop's products: a presenter delivers a page of products, a
 * failure index, or filter options.
 */
package com.eldatia.mobile_mall.module.shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IShopAllProductsView extends IBaseView {
    void setProductList(List<ProductBean> list, int currentPage);
    void setProductListFail(final int index);
    void setFilterData(List<FilterListBean> filterList);
}
