/*
 * Keeps one LocalAgentBean as JSON under the "local_agent" key of the "cache_agent_time" store,
 * built on BasePrefDao with the app version code.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.LocalAgentBean;
import com.torsanix.utils.ext.AppTools;

public class LocalAgentInfoOperation extends BasePrefDao<LocalAgentBean> {
    private final static String mCacheName = "cache_agent_time";

    public LocalAgentInfoOperation() {
        super(mCacheName, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), LocalAgentBean.class);
    }

    public void setLocalAgent(LocalAgentBean localAgent) {
        setCacheWithKey("local_agent", GsonUtils.parseToString(localAgent));
    }

    /**
     * Never returns null: an empty LocalAgentBean stands in when nothing is stored. The cache is
     * read twice, once for the test and once for the value.
     */
    public LocalAgentBean getLocalAgent() {
        LocalAgentBean localAgent;
        if (getFromCacheWithKey("local_agent") == null) {
            localAgent = new LocalAgentBean();
        } else {
            localAgent = getFromCacheWithKey("local_agent");
        }
        return localAgent;
    }
}
