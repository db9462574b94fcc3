/*
 * Gives the stored VersionBean its own BasePrefDao cache named "cache_version_name", passing the
 * installed app's version code where UserOperation passes a fixed 1.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.common_entity.VersionBean;
import com.torsanix.utils.ext.AppTools;

public class VersionOperation extends BasePrefDao<VersionBean> {

    public VersionOperation() {
        super("cache_version_name", AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), VersionBean.class);
    }
}
