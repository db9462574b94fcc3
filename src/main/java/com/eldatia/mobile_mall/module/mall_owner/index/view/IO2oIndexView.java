/*
 * View contract for the nearby-shop list driven by MallerPresenter: loading and clearing, location
 * label and errors, list pages with a clear-first flag, receiver info, the empty state and the
 * unread dot.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.model.user_entity.ReceiveAddressBean;

/**
 * 商家列表
 */

public interface IO2oIndexView extends IBaseView {
    void onLocateError();

    void onCleanView();

    void showUnreadDot();

    void onEmptyWarehouse();

    void finishRefresh();

    void bindWarehouseInfo(MallListEntity.DataBean data, boolean isCleanMallList);

    void onBindReceiverInfo(ReceiveAddressBean data);

    void onNoMoreData();

    void onBindLocation(String address);
}
