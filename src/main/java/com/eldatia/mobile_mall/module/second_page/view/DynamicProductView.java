/*
 * Abstract view callback, invoked with a loaded list of ProductBean items once they are available.
 */
package com.eldatia.mobile_mall.module.second_page.view;

import com.eldatia.mobile_mall.basic_mvp.SimpleBaseView;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public abstract class DynamicProductView extends SimpleBaseView {

    public abstract void onGetProductList(List<ProductBean> list);
}
