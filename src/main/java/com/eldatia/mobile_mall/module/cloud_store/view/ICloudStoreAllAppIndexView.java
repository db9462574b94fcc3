/*
 * Callbacks a presenter calls to update the cloud store index screen: warehouse data with a
 * boolean flag, end of refresh, unread dot, location text, receiver address, end of paging, empty
 * warehouse, view reset and location failure.
 */
package com.eldatia.mobile_mall.module.cloud_store.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.mall_entity.CloudStoreAllAppIndexMallListEntity;
import com.torsanix.model.user_entity.ReceiveAddressBean;

public interface ICloudStoreAllAppIndexView extends IBaseView {
    void bindWarehouseInfo(CloudStoreAllAppIndexMallListEntity mallAppBean, boolean from);

    void finishRefresh();

    void showUnreadDot();

    void onBindLocation(String location);

    void onBindReceiverInfo(ReceiveAddressBean receiveAddressBean);

    void onNoMoreData();

    void onEmptyWarehouse();

    void onCleanView();

    void onLocateError();
}
