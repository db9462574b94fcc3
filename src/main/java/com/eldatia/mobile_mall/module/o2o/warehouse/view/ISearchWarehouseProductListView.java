/*
 * Declares page-tagged product list success and failure callbacks, plus setFilterData delivering a
 * list of FilterListBean filter entries.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface ISearchWarehouseProductListView extends IBaseView {
    void setProductList(List<ProductBean> data, int pageNo);
    void setProductListFail(int pageNo);

    void setFilterData(List<FilterListBean> data);
}
