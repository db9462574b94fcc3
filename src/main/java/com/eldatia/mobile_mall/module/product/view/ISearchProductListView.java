/*
 * View contract that receives each loaded page of search results with its page number, a failure
 * for a given page, and the filter list.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

/**
 * Description  商品搜索结果列表
 */

public interface ISearchProductListView extends IBaseView {
    void setProductList(List<ProductBean> productList, int page);

    void setProductListFail(int page);
    void setFilterListData(List<FilterListBean> filterList);
}
