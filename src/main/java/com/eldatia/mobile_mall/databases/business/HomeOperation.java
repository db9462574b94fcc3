/*
 * Caches a HomeBean in the "cache_home_name" preference store, passing the name, app version code
 * and bean class to BasePrefDao. HomeV2Operation uses the same store name.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.home_entity.HomeBean;
import com.torsanix.utils.ext.AppTools;

/**
 * 缓存信息 之  首页
 */
public class HomeOperation extends BasePrefDao<HomeBean> {
    private final static String mCacheName = "cache_home_name";

    public HomeOperation() {
        super(mCacheName, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), HomeBean.class);
    }
}
