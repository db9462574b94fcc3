/*
 * Holds a single list of SuggestBean.SuggestData entries, which stays null until setHistoryList
 * stores the list it is given.
 */
package com.torsanix.model.common_entity;

import java.util.List;

public class HistoryBeanV201 {

    private List<SuggestBean.SuggestData> historyList;

    public List<SuggestBean.SuggestData> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<SuggestBean.SuggestData> historyList) {
        this.historyList = historyList;
    }
}
