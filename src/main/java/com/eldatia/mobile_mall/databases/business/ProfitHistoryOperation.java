/*
 * Stores four HistoryBeanV201 records in one preference cache, each under its own fixed key:
 * "agent_history", "wholesaler", "eshop" and "cloud_shop". Each setter serialises the bean to JSON
 * with Gson and writes it under its key. Each getter reads it back through the typed lookup of
 * BasePrefDao. Every getter returns a non-null bean with a non-null history list, but a bean
 * created on a miss is not stored until the caller passes it to the matching setter.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.HistoryBeanV201;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;

public class ProfitHistoryOperation extends BasePrefDao<HistoryBeanV201>{

    private final static String CACHE_NAME = "cache_profit_history";

    public ProfitHistoryOperation() {
        // The cache name, the app version code and the bean class go to the base DAO; the class is
        // what stored JSON is parsed into on read.
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), HistoryBeanV201.class);
    }

    /**
     * Unlike the other three keys, the agent key carries a "_history" suffix, so this setter pairs
     * only with getAgentHistory.
     */
    public void setAgentBean(HistoryBeanV201 agentHistoryBean) {
        setCacheWithKey("agent_history", GsonUtils.parseToString(agentHistoryBean));
    }

    public HistoryBeanV201 getAgentHistory() {
        HistoryBeanV201 historyBean;
        // When a value exists the cache is read twice, once for the null test and once to take the
        // bean.
        if (getFromCacheWithKey("agent_history") == null) {
            historyBean = new HistoryBeanV201();
        } else {
            historyBean = getFromCacheWithKey("agent_history");
        }
        // Stored JSON may have no list field, so an empty list is put in and callers can add to it
        // without a null check.
        if (historyBean.getHistoryList() == null) {
            historyBean.setHistoryList(new ArrayList<>());
        }
        return historyBean;
    }

    public void setWholesalerHistory(HistoryBeanV201 agentHistoryBean) {
        setCacheWithKey("wholesaler", GsonUtils.parseToString(agentHistoryBean));
    }

    public void setEshopHistory(HistoryBeanV201 agentHistoryBean) {
        setCacheWithKey("eshop", GsonUtils.parseToString(agentHistoryBean));
    }

    public void setCloudShopHistory(HistoryBeanV201 agentHistoryBean) {
        setCacheWithKey("cloud_shop", GsonUtils.parseToString(agentHistoryBean));
    }

    public HistoryBeanV201 getEshopHistory() {
        HistoryBeanV201 historyBean;
        if (getFromCacheWithKey("eshop") == null) {
            historyBean = new HistoryBeanV201();
        } else {
            historyBean = getFromCacheWithKey("eshop");
        }
        if (historyBean.getHistoryList() == null) {
            historyBean.setHistoryList(new ArrayList<>());
        }
        return historyBean;
    }

    public HistoryBeanV201 getCloudShopHistory() {
        HistoryBeanV201 historyBean;
        if (getFromCacheWithKey("cloud_shop") == null) {
            historyBean = new HistoryBeanV201();
        } else {
            historyBean = getFromCacheWithKey("cloud_shop");
        }
        if (historyBean.getHistoryList() == null) {
            historyBean.setHistoryList(new ArrayList<>());
        }
        return historyBean;
    }

    public HistoryBeanV201 getWholesalerHistory() {
        HistoryBeanV201 historyBean;
        if (getFromCacheWithKey("wholesaler") == null) {
            historyBean = new HistoryBeanV201();
        } else {
            historyBean = getFromCacheWithKey("wholesaler");
        }
        if (historyBean.getHistoryList() == null) {
            historyBean.setHistoryList(new ArrayList<>());
        }
        return historyBean;
    }
}
