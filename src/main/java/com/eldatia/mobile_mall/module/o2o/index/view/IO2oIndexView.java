/*
 * Index screen callbacks: bind location text, receiver address and warehouse info, and signal a
 * locate error, an unread dot, data changes, refresh end, no more data, an empty warehouse or a
 * view reset.
 */
package com.eldatia.mobile_mall.module.o2o.index.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.model.user_entity.ReceiveAddressBean;

public interface IO2oIndexView extends IBaseView {

    void onBindLocation(String location);

    void onBindReceiverInfo(ReceiveAddressBean address);

    void onLocateError();

    void bindWarehouseInfo(WarehouseListEntity.WarehouseInfo warehouse, boolean isRefresh);

    void showUnreadDot();

    void onNotifyDataSetChanged();

    void finishRefresh();

    void onNoMoreData();

    void onEmptyWarehouse();

    void onCleanView();

}
