/*
 * Binds the base preference DAO to the "cache_receipt_info" store for ReceiptEntity values,
 * passing the app version code; all reads and writes come from the base class.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.model.receipt_entity.ReceiptEntity;
import com.torsanix.utils.ext.AppTools;

public class ReceiptOperation extends BasePrefDao<ReceiptEntity>{

    private final static String cacheName = "cache_receipt_info";

    public ReceiptOperation() {
        super(cacheName, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), ReceiptEntity.class);
    }
}
