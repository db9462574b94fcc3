/*
 * Keeps two ordered lists of product id strings, one under key "product" and one under
 * "warehouse". Each list is wrapped in a HistoryBean that is stored as JSON. Getters always return
 * a bean whose list is non-null. The add, remove and clear methods load the bean through a getter,
 * change its list and write the whole bean back with the matching setter.
 */
package com.eldatia.mobile_mall.databases.business;

import android.text.TextUtils;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.HistoryBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.List;

public class ShopCartOperation extends BasePrefDao<HistoryBean> {

    private final static String CACHE_NAME = "cache_shop_cart";

    public ShopCartOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), HistoryBean.class);
    }

    public void setProductHistory(HistoryBean historyBean) {
        setCacheWithKey("product", GsonUtils.parseToString(historyBean));
    }

    public void setWarehouseProductHistory(HistoryBean historyBean) {
        setCacheWithKey("warehouse", GsonUtils.parseToString(historyBean));
    }

    public HistoryBean getProductHistory() {
        HistoryBean historyBean;
        if (getFromCacheWithKey("product") == null) {
            historyBean = new HistoryBean();
        } else {
            historyBean = getFromCacheWithKey("product");
        }
        if (historyBean.getHistoryList() == null) {
            historyBean.setHistoryList(new ArrayList<>());
        }
        return historyBean;
    }

    public HistoryBean getWarehouseProductHistory() {
        HistoryBean historyBean;
        if (getFromCacheWithKey("warehouse") == null) {
            historyBean = new HistoryBean();
        } else {
            historyBean = getFromCacheWithKey("warehouse");
        }
        if (historyBean.getHistoryList() == null) {
            historyBean.setHistoryList(new ArrayList<>());
        }
        return historyBean;
    }

    public void addProductId(String id) {
        // TextUtils.isEmpty treats null and "" alike, so neither is ever stored.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HistoryBean historyBean = getProductHistory();
        List<String> historyList = historyBean.getHistoryList();
        // Removing before adding moves an existing id to the end instead of duplicating it; for
        // example, [a, b, c] with a added becomes [b, c, a], and a new d then gives [b, c, a, d].
        historyList.remove(id);
        historyList.add(id);
        setProductHistory(historyBean);
    }

    public void addWarehouseProductId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HistoryBean historyBean = getWarehouseProductHistory();
        List<String> historyList = historyBean.getHistoryList();
        historyList.remove(id);
        historyList.add(id);
        setWarehouseProductHistory(historyBean);
    }

    public void removeProductId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HistoryBean historyBean = getProductHistory();
        List<String> historyList = historyBean.getHistoryList();
        // An id not in the list leaves it unchanged, but the bean is still written back.
        historyList.remove(id);
        setProductHistory(historyBean);
    }

    public void removeWarehouseProductId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HistoryBean historyBean = getWarehouseProductHistory();
        List<String> historyList = historyBean.getHistoryList();
        historyList.remove(id);
        setWarehouseProductHistory(historyBean);
    }

    public void clearProducts() {
        // Only the list is replaced, so any other fields of the stored bean are kept.
        HistoryBean historyBean = getProductHistory();
        List<String> historyList = new ArrayList<>();
        historyBean.setHistoryList(historyList);
        setProductHistory(historyBean);
    }

    public void clearWarehouseProducts() {
        HistoryBean historyBean = getWarehouseProductHistory();
        List<String> historyList = new ArrayList<>();
        historyBean.setHistoryList(historyList);
        setWarehouseProductHistory(historyBean);
    }
}
