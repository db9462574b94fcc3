/*
 * Caches an ActivityBeanData.ActivityBean through BasePrefDao in its own "cache_home_v3_name"
 * store, passing the app version code along. All reading and writing comes from the base class.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.AppTools;

/**
 * 缓存信息 之  首页
 */
public class HomeV3Operation extends BasePrefDao<ActivityBeanData.ActivityBean> {
    private final static String mCacheName = "cache_home_v3_name";

    public HomeV3Operation() {
        super(mCacheName, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), ActivityBeanData.ActivityBean.class);
    }
}
