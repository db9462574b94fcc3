/*
 * Holds a list of strings beside an outer list of CategoryBean lists; both fields start null and
 * each setter stores the list it is given as is.
 */
package com.torsanix.model.common_entity;

import com.torsanix.model.shop_entity.CategoryBean;
import java.util.ArrayList;
import java.util.List;

public class HistoryBean {

    private List<String> historyList;
    /**
     * Declared as the concrete ArrayList type, so callers of the setter must pass an ArrayList,
     * not just any List.
     */
    private ArrayList<List<CategoryBean>> categoryBeans;

    public List<String> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<String> historyList) {
        this.historyList = historyList;
    }

    public ArrayList<List<CategoryBean>> getCategoryBeans() {
        return categoryBeans;
    }

    public void setCategoryBeans(ArrayList<List<CategoryBean>> categoryBeans) {
        this.categoryBeans = categoryBeans;
    }
}
