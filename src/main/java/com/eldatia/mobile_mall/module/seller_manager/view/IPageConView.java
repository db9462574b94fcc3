/*
 * Declares callbacks that either bind a list of product detail beans to the view or hide the
 * product view.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductDetailBean;

import java.util.List;

public interface IPageConView extends IBaseView {

    void onBindData(List<ProductDetailBean> dataListBean);

    void hideProductView();
}
