/*
 * Callbacks a presenter uses to drive a search product list: it delivers or fails a page by page
 * number, shows an empty-state error, fills the filter options and asks for a reload after an
 * address change.
 */
package com.eldatia.mobile_mall.module.o2o.search.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

/**
 *  description: 搜索页商品列表的view
 */

public interface IGlobalSearchWarehouseProductListView extends IBaseView {


    void setProductList(List<ProductBean> data, int pageNum);

    void setProductListFail(int pageNum);

    void showEmptyTip(ErrorEntity errorInfo);

    void setFilterListData(List<FilterListBean> filterList);

    void reloadWhenChangeAddress();
}
