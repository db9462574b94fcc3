/*
 * Callbacks delivering a page of products with its page number, or the page that failed to load.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IReceiveProductResultView extends IBaseView {

    void addDataForProducts(List<ProductBean> data,int page);
    void getDataFail(int page);

}
