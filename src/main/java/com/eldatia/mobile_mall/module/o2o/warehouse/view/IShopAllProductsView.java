/*
 * Declares page-tagged product list success and failure callbacks, the same as
 * ISearchWarehouseProductListView, plus setFilterData for FilterListBean entries.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IShopAllProductsView extends IBaseView {
    void setProductList(List<ProductBean> data, int pageNo);
    void setProductListFail(int pageNo);

    void setFilterData(List<FilterListBean> data);
}
