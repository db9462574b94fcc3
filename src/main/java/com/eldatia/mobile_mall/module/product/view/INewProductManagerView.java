/*
 * View contract that receives product counts, a ProductQueryBean state and a submit outcome passed
 * as an int.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.ProductNumBean;
import com.torsanix.model.shop_entity.ProductQueryBean;

/**
 * Description  产品管理
 */

public interface INewProductManagerView extends IBaseView {
    void onProductNum(ProductNumBean productNumBean);
    void onDxState(ProductQueryBean productQueryBean);
    void onDxSubmit(int up);
}
