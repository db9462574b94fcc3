/*
 * Abstract view callback built on the basic_mvp SimpleBaseView that receives SKU details, a
 * successful add with its buy count and cart, or a failed add.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.product_entity.ProductDetailBean;

/**
 * Description 判断是否可以加入购物车,获取sku,添加和更新数量
 */

public abstract class ICartProductView extends com.eldatia.mobile_mall.basic_mvp.SimpleBaseView{
    public abstract void onSkuMessage(ProductDetailBean productDetailBean);

    public abstract void onAddCartSuccess(int buyCount, CartBean cartBean);

    public abstract void onAddCartFail();
}
