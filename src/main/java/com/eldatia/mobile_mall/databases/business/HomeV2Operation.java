/*
 * Caches a HomeV2Bean through BasePrefDao under "cache_home_name", the same store name
 * HomeOperation uses, so both classes address one store with different bean classes.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.home_entity.HomeV2Bean;
import com.torsanix.utils.ext.AppTools;

/**
 * 缓存信息 之  首页
 */
public class HomeV2Operation extends BasePrefDao<HomeV2Bean> {
    private final static String mCacheName = "cache_home_name";

    public HomeV2Operation() {
        super(mCacheName, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), HomeV2Bean.class);
    }
}
