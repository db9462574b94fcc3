/*
 * Declares the callbacks a supermarket cart screen implements on top of IBaseView: cart items,
 * item count, an empty cart, product lists with a total count, notices, an unread dot, load
 * failures and a delete result.
 */
package com.eldatia.mobile_mall.module.shopping_car.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cart_entity.ShopCarBean;
import com.torsanix.model.home_entity.NoticeBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface ISuperMarketCartView extends IBaseView {

    void cartEmpty();

    void onCartNum(int num);

    void setDataForCart(List<ShopCarBean.InfoEntity> infoEntities);

    void onLoadCartError();

    /**
     * The error code arrives here as an int, while OkRestUtils reports its codes as strings such
     * as "10000".
     */
    void getDataFail(int errorCode);

    void addDataForProducts(List<ProductBean> products, int totalCount);

    void showView();

    void onCartDeleteSuccess();

    void onReceiveNotice(NoticeBean noticeBean);

    void showUnreadDot();
}
