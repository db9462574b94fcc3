/*
 * Binds the base preference DAO to the "cache_share_info" store for AgentBean values, passing the
 * app version code; it adds no methods of its own.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.utils.ext.AppTools;

public class ShareOperation extends BasePrefDao<AgentBean>{

    public ShareOperation() {
        super("cache_share_info", AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), AgentBean.class);
    }
}
