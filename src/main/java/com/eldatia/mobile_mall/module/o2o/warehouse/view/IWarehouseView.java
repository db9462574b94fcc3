/*
 * Declares callbacks delivering shop message data, quick-buy commodity lists, e-shop query info
 * and a WXCode string, plus add-to-cart, warehouse-update and failure signals.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;
import com.torsanix.model.shop_entity.ShopMessageBean;

import java.util.List;

public interface IWarehouseView extends IBaseView {
    /**
     * 设置仓库信息
     */
    void setShopMessageData(ShopMessageBean bean);
    void setShopMessageFail();

    /**
     * 设置快捷购买数据
     */
    void onGetSearchByCloudCommodityData(List<SearchByCloudCommodityBean> homeBeanData);

    void queryInfoFail();

    void onQueryInfo(EShopQueryInfoBean eShopQueryInfoBean);


    void onGetWXCode(String WXCode);
    void addToCart(int productComboId);

    void onWarehouseUpdate();
}
