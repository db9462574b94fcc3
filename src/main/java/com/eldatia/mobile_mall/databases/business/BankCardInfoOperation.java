/*
 * Binds BankCardInfoBean to the preference cache named CACHE_NAME, passing BasePrefDao the value
 * from AppTools.getVersionCode.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.user_entity.BankCardInfoBean;
import com.torsanix.utils.ext.AppTools;

public class BankCardInfoOperation extends BasePrefDao<BankCardInfoBean> {

    private static final String CACHE_NAME = "cache_bankCard_info";

    public BankCardInfoOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), BankCardInfoBean.class);
    }

}
