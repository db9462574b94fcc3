/*
 * Callbacks for a product result list: each loaded page of products, or a failure for a given
 * page.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface ICsProductResultView extends IBaseView {
    void onProductList(List<ProductBean> list,int page);

    void onProductListFail(int page);
}
