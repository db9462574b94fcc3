/*
 * Binds PlaceInfoBean to the preference cache named CACHE_NAME, passing BasePrefDao the value from
 * AppTools.getVersionCode.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.utils.ext.AppTools;

/**
 * 地址 - 选择城市对象
 */
public class AddressCityOperation extends BasePrefDao<PlaceInfoBean> {

    private static final String CACHE_NAME = "cache_logistics_info";

    public AddressCityOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), PlaceInfoBean.class);
    }
}
