package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.SimpleBaseView;
import com.torsanix.model.product_entity.ProductDetailBean;

/**
 * <p>添加购物车：</p>
 */
public abstract class IBehalfCartProductView extends SimpleBaseView {
    /**
     *
     * 功能描述：sku属性信息
     *
     */
    public abstract void onSkuMessage(ProductDetailBean productDetailBean);

    /**
     *
     * 功能描述：添加购物车成功
     *
     */
    public abstract void onAddCartSuccess();
}
