/*
 * Caches an ActivityBeanData.SplashInfo through BasePrefDao in the "cache_splash_info" store, with
 * the app version code. It adds no methods of its own.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.AppTools;

public class PreparationOperation extends BasePrefDao<ActivityBeanData.SplashInfo> {
    private final static String CACHE_NAME = "cache_splash_info";

    public PreparationOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), ActivityBeanData.SplashInfo.class);
    }
}
