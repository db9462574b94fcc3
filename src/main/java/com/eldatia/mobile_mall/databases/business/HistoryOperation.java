/*
 * Stores search histories for six categories, each as a JSON-serialized HistoryBean under its own
 * key in the "cache_history" preference store: shop, product, warehouse product, shop product,
 * global warehouse product and global. Each getter returns a usable bean, a new one when nothing
 * is stored, with an empty list filled in when the stored list is null. addShopHistory keeps the
 * shop history newest first, free of repeats and trimmed to ten entries.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.HistoryBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存信息 之 搜索历史
 */
public class HistoryOperation extends BasePrefDao<HistoryBean> {
    private final static String CACHE_NAME = "cache_history";

    /**
     * The store name, the app's version code and HistoryBean.class go to BasePrefDao, which does
     * the reading and writing.
     */
    public HistoryOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), HistoryBean.class);
    }

    /**
     * Each setter replaces the whole stored bean for its key. The key strings in the setters must
     * match the ones the getters read.
     */
    public void setShopHistory(HistoryBean shopHistory) {
        setCacheWithKey("shop", GsonUtils.parseToString(shopHistory));
    }

    public void setProductHistory(HistoryBean productHistory) {
        setCacheWithKey("product", GsonUtils.parseToString(productHistory));
    }

    public void setWarehouseProductHistory(HistoryBean warehouseProductHistory) {
        setCacheWithKey("warehouse_product", GsonUtils.parseToString(warehouseProductHistory));
    }

    public void setShopProductHistory(HistoryBean shopProductHistory) {
        setCacheWithKey("shop_product", GsonUtils.parseToString(shopProductHistory));
    }

    public void setGlobalWarehouseProductHistory(HistoryBean globalWarehouseProductHistory) {
        setCacheWithKey("global_warehouse_product", GsonUtils.parseToString(globalWarehouseProductHistory));
    }

    public void setGlobalHistory(HistoryBean globalHistory) {
        setCacheWithKey("global_search_history", GsonUtils.parseToString(globalHistory));
    }

    /**
     * When an entry exists the cache is read twice, once for the null test and once for the value,
     * so the stored text is parsed again. The empty list is filled in so callers can add to it
     * without a null check.
     */
    public HistoryBean getShopHistory() {
        HistoryBean historyBean;
        if (getFromCacheWithKey("shop") == null) {
            historyBean = new HistoryBean();
        } else {
            historyBean = getFromCacheWithKey("shop");
        }
        if (historyBean.getHistoryList() == null) {
            historyBean.setHistoryList(new ArrayList<String>());
        }
        return historyBean;
    }

    public HistoryBean getProductHistory() {
        HistoryBean productHistory;
        if (getFromCacheWithKey("product") == null) {
            productHistory = new HistoryBean();
        } else {
            productHistory = getFromCacheWithKey("product");
        }
        if (productHistory.getHistoryList() == null) {
            productHistory.setHistoryList(new ArrayList<String>());
        }
        return productHistory;
    }

    public HistoryBean getWarehouseProductHistory() {
        HistoryBean warehouseProductHistory;
        if (getFromCacheWithKey("warehouse_product") == null) {
            warehouseProductHistory = new HistoryBean();
        } else {
            warehouseProductHistory = getFromCacheWithKey("warehouse_product");
        }
        if (warehouseProductHistory.getHistoryList() == null) {
            warehouseProductHistory.setHistoryList(new ArrayList<String>());
        }
        return warehouseProductHistory;
    }


    public HistoryBean getShopProductHistory() {
        HistoryBean shopProductHistory;
        if (getFromCacheWithKey("shop_product") == null) {
            shopProductHistory = new HistoryBean();
        } else {
            shopProductHistory = getFromCacheWithKey("shop_product");
        }
        if (shopProductHistory.getHistoryList() == null) {
            shopProductHistory.setHistoryList(new ArrayList<String>());
        }
        return shopProductHistory;
    }

    /**
     * Same pattern as getShopHistory, keyed "global_search_history".
     */
    public HistoryBean getGlobalHistory() {
        HistoryBean globalHistory;
        if (getFromCacheWithKey("global_search_history") == null) {
            globalHistory = new HistoryBean();
        } else {
            globalHistory = getFromCacheWithKey("global_search_history");
        }
        if (globalHistory.getHistoryList() == null) {
            globalHistory.setHistoryList(new ArrayList<String>());
        }
        return globalHistory;
    }

    public HistoryBean getGlobalWarehouseProductHistory() {
        HistoryBean globalWarehouseProductHistory;
        if (getFromCacheWithKey("global_warehouse_product") == null) {
            globalWarehouseProductHistory = new HistoryBean();
        } else {
            globalWarehouseProductHistory = getFromCacheWithKey("global_warehouse_product");
        }
        if (globalWarehouseProductHistory.getHistoryList() == null) {
            globalWarehouseProductHistory.setHistoryList(new ArrayList<String>());
        }
        return globalWarehouseProductHistory;
    }

    /**
     * This method stores the updated bean through setShopHistory(), which is what writes a bean to the cache.
     */
    public void addShopHistory(String shopHistoryString) {
        //已经存在本地记录的条目 不再重复记录
        HistoryBean historyBean = getShopHistory();
        List<String> stringList = historyBean.getHistoryList();
        if (stringList == null) {
            stringList = new ArrayList<String>();
            historyBean.setHistoryList(stringList);
        }
        // Removing the entry first (by String.equals) and then inserting at index 0 moves a
        // repeated search to the front instead of duplicating it.
        stringList.remove(shopHistoryString);
        stringList.add(0, shopHistoryString);
        // At most one entry is trimmed per call. With ten entries a..j, adding k gives k,a,...,i
        // and j is dropped. Re-adding c keeps ten entries, with c moved to the front.
        if (stringList.size() > 10) {
            stringList.remove(stringList.size() - 1);
        }
        setShopHistory(historyBean);
    }
}
