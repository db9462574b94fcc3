/*
 * Stores search histories as HistoryBeanV201 beans, whose lists hold SuggestBean.SuggestData
 * entries instead of plain strings, serialized to JSON under per-category keys in the
 * "cache_historyv201" store. The "behalf_history" key is read and written as plain keyword lists,
 * converted to and from SuggestData. The other getters return a new bean with an empty list when
 * nothing is stored. addShopHistory keeps the shop list newest first and trimmed to ten.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存信息 之 搜索历史
 */
public class HistoryOperationV201 extends BasePrefDao<HistoryBeanV201> {
    private final static String CACHE_NAME = "cache_historyv201";

    public HistoryOperationV201() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), HistoryBeanV201.class);
    }

    /**
     * A null list leaves the stored history unchanged.
     */
    public void setBehalfHistory(ArrayList<String> stringList) {

        if (stringList == null) {
            return;
        }

        // Drops only the element at index 20, the 21st, and does so on the caller's own list: 21
        // entries become 20, while 25 would become 24.
        if (stringList.size() > 20) {
            stringList.remove(20);
        }

        HistoryBeanV201 productHistory = new HistoryBeanV201();
        List<SuggestBean.SuggestData> resultList = new ArrayList<>();
        // Each keyword is wrapped, in list order, in a SuggestData that has only its keyword set.
        for (String string : stringList) {
            SuggestBean.SuggestData suggestData = new SuggestBean.SuggestData();
            suggestData.setKeyword(string);
            resultList.add(suggestData);
        }
        productHistory.setHistoryList(resultList);
        setCacheWithKey("behalf_history", GsonUtils.parseToString(productHistory));
    }

    /**
     * Unlike the other getters, returns null when nothing is stored under "behalf_history".
     * Otherwise it returns the keywords in stored order.
     */
    public ArrayList<String> getBehalfHistory() {
        ArrayList<String> stringList = new ArrayList<>();
        if (getFromCacheWithKey("behalf_history") == null) {
            return null;
        }
        // Reads the cache a second time to get the bean itself.
        List<SuggestBean.SuggestData> history = getFromCacheWithKey("behalf_history").getHistoryList();
        for (SuggestBean.SuggestData suggestData : history) {
            stringList.add(suggestData.getKeyword());
        }
        return stringList;
    }

    public void setGlobalHistory(HistoryBeanV201 globalHistory) {
        setCacheWithKey("global_search_history", GsonUtils.parseToString(globalHistory));
    }

    /**
     * Returns a non-null bean with a non-null list, so callers can modify it and save it back
     * through the matching setter.
     */
    public HistoryBeanV201 getGlobalHistory() {
        HistoryBeanV201 globalHistory;
        if (getFromCacheWithKey("global_search_history") == null) {
            globalHistory = new HistoryBeanV201();
        } else {
            globalHistory = getFromCacheWithKey("global_search_history");
        }
        if (globalHistory.getHistoryList() == null) {
            globalHistory.setHistoryList(new ArrayList<SuggestBean.SuggestData>());
        }
        return globalHistory;
    }

    public void setProductHistory(HistoryBeanV201 productHistory) {
        setCacheWithKey("product", GsonUtils.parseToString(productHistory));
    }

    public HistoryBeanV201 getProductHistory() {
        HistoryBeanV201 productHistory;
        if (getFromCacheWithKey("product") == null) {
            productHistory = new HistoryBeanV201();
        } else {
            productHistory = getFromCacheWithKey("product");
        }
        if (productHistory.getHistoryList() == null) {
            productHistory.setHistoryList(new ArrayList<SuggestBean.SuggestData>());
        }
        return productHistory;
    }

    public void setShopProductHistory(HistoryBeanV201 shopProductHistory) {
        setCacheWithKey("shop_product", GsonUtils.parseToString(shopProductHistory));
    }

    public HistoryBeanV201 getShopProductHistory() {
        HistoryBeanV201 shopProductHistory;
        if (getFromCacheWithKey("shop_product") == null) {
            shopProductHistory = new HistoryBeanV201();
        } else {
            shopProductHistory = getFromCacheWithKey("shop_product");
        }
        if (shopProductHistory.getHistoryList() == null) {
            shopProductHistory.setHistoryList(new ArrayList<SuggestBean.SuggestData>());
        }
        return shopProductHistory;
    }

    public void setWarehouseProductHistory(HistoryBeanV201 warehouseProductHistory) {
        setCacheWithKey("warehouse_product", GsonUtils.parseToString(warehouseProductHistory));
    }

    public HistoryBeanV201 getWarehouseProductHistory() {
        HistoryBeanV201 warehouseProductHistory;
        if (getFromCacheWithKey("warehouse_product") == null) {
            warehouseProductHistory = new HistoryBeanV201();
        } else {
            warehouseProductHistory = getFromCacheWithKey("warehouse_product");
        }
        if (warehouseProductHistory.getHistoryList() == null) {
            warehouseProductHistory.setHistoryList(new ArrayList<SuggestBean.SuggestData>());
        }
        return warehouseProductHistory;
    }

    public HistoryBeanV201 getShopHistory() {
        HistoryBeanV201 historyBean;
        if (getFromCacheWithKey("shop") == null) {
            historyBean = new HistoryBeanV201();
        } else {
            historyBean = getFromCacheWithKey("shop");
        }
        if (historyBean.getHistoryList() == null) {
            historyBean.setHistoryList(new ArrayList<SuggestBean.SuggestData>());
        }
        return historyBean;
    }

    /**
     * The updated list is stored under "shop". Removing an existing entry depends on SuggestData.equals;
     * without an override, only the same instance matches.
     */
    public void addShopHistory(SuggestBean.SuggestData shopHistoryString) {
        //已经存在本地记录的条目 不再重复记录
        HistoryBeanV201 historyBean = getShopHistory();
        List<SuggestBean.SuggestData> stringList = historyBean.getHistoryList();
        if (stringList == null) {
            stringList = new ArrayList<SuggestBean.SuggestData>();
            historyBean.setHistoryList(stringList);
        }
        // An equal entry is moved to the front instead of repeated. Then at most one entry is
        // trimmed, so ten existing entries plus one new one give ten.
        stringList.remove(shopHistoryString);
        stringList.add(0, shopHistoryString);
        if (stringList.size() > 10) {
            stringList.remove(stringList.size() - 1);
        }
        setCacheWithKey("shop", GsonUtils.parseToString(historyBean));
    }
}
