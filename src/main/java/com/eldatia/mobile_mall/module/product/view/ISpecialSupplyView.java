/*
 * View contract, used by SpecialSupplyPresenter, that receives each loaded product page with its
 * page number and the cart item count to show.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

/**
 * Description  特定供应商的商品列表
 */

public interface ISpecialSupplyView extends IBaseView {
    void onGetProductList(List<ProductBean> productList, int page);
    void onSetCarNum(int number);
}
