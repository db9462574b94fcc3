/*
 * Provides a String-typed BasePrefDao over the "localStorage" store, keyed by the app version
 * code. It adds no methods of its own.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.utils.ext.AppTools;

public class LocalStorageOperation extends BasePrefDao<String> {

    public LocalStorageOperation() {
        super("localStorage", AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), String.class);
    }

}
