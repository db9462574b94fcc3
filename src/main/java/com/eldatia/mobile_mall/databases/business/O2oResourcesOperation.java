/*
 * Caches a TabResourceEntity through BasePrefDao in the "cache_o2o_tab_info" store, with the app
 * version code. It adds no methods of its own.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.o2o_entity.TabResourceEntity;
import com.torsanix.utils.ext.AppTools;

public class O2oResourcesOperation extends BasePrefDao<TabResourceEntity> {
    private final static String CACHE_NAME = "cache_o2o_tab_info";


    public O2oResourcesOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), TabResourceEntity.class);
    }
}
