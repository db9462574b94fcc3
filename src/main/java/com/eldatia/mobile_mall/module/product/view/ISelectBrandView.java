/*
 * View contract through which a brand picker receives a list of ProductFilterBean entries to show.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductFilterBean;

import java.util.List;

/**
 * Description  品牌选择器
 */

public interface ISelectBrandView extends IBaseView {
   void onBrandListData(List<ProductFilterBean> brandList);
}
