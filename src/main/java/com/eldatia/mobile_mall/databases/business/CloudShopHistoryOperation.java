/*
 * Saves two browsing histories as HistoryBeanV201 JSON, product history under "cloud_shop_product"
 * and global-shop history under "cloud_shop". The setters overwrite the whole record. The getters
 * return a bean with a non-null list and do not save the defaults they create.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;

/**
 * 云店详情页浏览记录
 */

public class CloudShopHistoryOperation extends BasePrefDao<HistoryBeanV201> {
    private static final String CACHE_NAME = "cache_historyv201";

    public CloudShopHistoryOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), HistoryBeanV201.class);
    }

    //商品记录
    public void setCloudProductHistory(HistoryBeanV201 historyBeanV201) {
        setCacheWithKey("cloud_shop_product", GsonUtils.parseToString(historyBeanV201));
    }

    //全球购和小E购记录
    public void setGlobalHistory(HistoryBeanV201 historyBeanV201) {
        setCacheWithKey("cloud_shop", GsonUtils.parseToString(historyBeanV201));
    }

    public HistoryBeanV201 getGlobalHistory() {
        // When an entry exists the store is read twice and the second result is returned; when
        // none exists a new empty bean is used.
        HistoryBeanV201 beanV201 = getFromCacheWithKey("cloud_shop") == null ? new HistoryBeanV201() : getFromCacheWithKey("cloud_shop");
        if (beanV201.getHistoryList() == null) {
            // The empty list lets callers append at once; it is saved only when setGlobalHistory
            // is called.
            beanV201.setHistoryList(new ArrayList<>());
        }
        return beanV201;
    }

    public HistoryBeanV201 getGlobalProductHistory() {
        // Same rule as the global history, under the product key.
        HistoryBeanV201 beanV201 = getFromCacheWithKey("cloud_shop_product") == null ? new HistoryBeanV201() : getFromCacheWithKey("cloud_shop_product");
        if (beanV201.getHistoryList() == null) {
            // The empty list is saved only when setCloudProductHistory is called.
            beanV201.setHistoryList(new ArrayList<>());
        }
        return beanV201;
    }
}
