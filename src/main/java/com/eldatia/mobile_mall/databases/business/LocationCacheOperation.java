/*
 * Caches a ReceiveAddressBean through BasePrefDao in the "cache_location_info" store, passing the
 * app version code. Everything else comes from the base class.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.AppTools;

public class LocationCacheOperation extends BasePrefDao<ReceiveAddressBean> {

    public LocationCacheOperation() {
        super("cache_location_info", AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), ReceiveAddressBean.class);
    }

}
