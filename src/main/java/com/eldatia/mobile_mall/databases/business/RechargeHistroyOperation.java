/*
 * Binds the base preference DAO to the "cache_recharge_his" store for RechargeHisBean values,
 * passing the app version code; storage and lookup are inherited unchanged.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.user_entity.RechargeHisBean;
import com.torsanix.utils.ext.AppTools;

public class RechargeHistroyOperation extends BasePrefDao<RechargeHisBean>{

    private final static String CACHE_NAME = "cache_recharge_his";

    public RechargeHistroyOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), RechargeHisBean.class);
    }
}
