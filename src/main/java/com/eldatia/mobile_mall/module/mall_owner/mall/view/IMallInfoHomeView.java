/*
 * Callback contract through which MallInfoHomePresenter delivers shop data, favourite state,
 * favourite success and the cart count to the shop home page, on top of IBaseView's hooks.
 */
package com.eldatia.mobile_mall.module.mall_owner.mall.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;

public interface IMallInfoHomeView extends IBaseView {
    /**
     * 设置商铺信息
     */
    void setShopMessageData(ShopMessageBean data);



    /**
     * 收藏状态
     */
    void onCollectionShop(boolean isCollection);

    /**
     * 收藏成功
     */
    void onCollectionSuccess();

    /**
     * 获取购物车数目
     */
    void addToCart(int num);


}
