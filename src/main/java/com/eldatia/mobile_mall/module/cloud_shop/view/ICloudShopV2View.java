/*
 * Single callback that reports an add-to-cart action with a number.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface ICloudShopV2View extends IBaseView {
    void addToCart(int num);//加入购物车
}
