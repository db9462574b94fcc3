/*
 * Stores a ReceiveAddressBean, converted to a string by GsonUtils, as the one keyless entry of
 * LocationCacheOperation, and returns that cached entry as a ReceiveAddressBean on request.
 */
package com.eldatia.mobile_mall.module.home.model;

import com.eldatia.mobile_mall.databases.business.LocationCacheOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.user_entity.ReceiveAddressBean;

public class LocationCacheModel {
    private LocationCacheOperation mOperation;

    public LocationCacheModel() {
        mOperation = new LocationCacheOperation();
    }

    public void cacheLocationInfo(ReceiveAddressBean cacheBean) {
        mOperation.setCacheWithoutKey(GsonUtils.parseToString(cacheBean));
    }

    public ReceiveAddressBean getCacheLocation() {
        return  mOperation.getFromCacheWithoutKey();
    }
}
