/*
 * Callbacks for the shop management screen. They deliver the shop details and product counts, and
 * give separate signals for the first product page and for load-more pages, each reporting data,
 * an empty result or, for load-more, an error.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.ProductNumBean;
import com.torsanix.model.shop_entity.ShopCenter;

public interface IShopManagerBusinessView extends IBaseView {

    public void onShopInfo(ShopCenter shopCenter);

    public void onProductNum(ProductNumBean productNumBean);

    public void viewListEmpty();

    public void viewListSuccessEmpty();

    public void viewLoadMoreError();

    public void viewLoadMoreEmpty();

    /**
     * 首页商品列表有数据了
     */
    public void viewListSuccess();

    /**
     * 首页商品加载更多有数据了
     */
    public void viewLoadSuccess();

}
