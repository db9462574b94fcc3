/*
 * Delivers a page of ProductBean results or a failure, each tagged with the page number it belongs
 * to.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IHighReturnView extends IBaseView {
    void setProductList(List<ProductBean> data, int pageNo);
    void setProductListFail(int pageNo);
}
