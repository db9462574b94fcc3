/*
 * Callbacks a cart presenter uses to push cart contents, expired items, product lists, the cart
 * count, notices and load or delete outcomes into the cart screen.
 */
package com.eldatia.mobile_mall.module.o2o.shopping_car.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCarBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.user_entity.ExpiredProductBean;

import java.util.List;

/**
 * The view only receives data through these methods and never asks for it, so the presenter
 * decides which one fits each load result.
 */
public interface IO2oCartView extends IBaseView {
   void onLoadCartError();

    void showView();

    void setDataForCart(List<WarehouseCarBean.InfoEntity> infoEntities);

    /**
     * This overload also passes the expired products, so the screen can show them alongside the
     * regular cart entries.
     */
    void setDataForCart(List<WarehouseCarBean.InfoEntity> infoEntities, List<ExpiredProductBean> expiredProductBeens);

    void cartEmpty();

    void getDataFail(int who);

    void addDataForProducts(List<ProductBean> productBeenList, int who);

    void onCartNum(int num);

    void onReceiveNotice(WarehouseMessageBean.NoticeBean bean);

    void showUnreadDot();

    void onCartDeleteSuccess();
}
