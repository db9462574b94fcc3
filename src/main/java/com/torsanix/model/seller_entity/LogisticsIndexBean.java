/*
 * Groups logistics entries under titled sections: each DataList has a title and a list of
 * LogisticBean.DataBean items, and the order of the outer data list is the section order.
 */
package com.torsanix.model.seller_entity;

import java.util.List;

public class LogisticsIndexBean {

    private List<LogisticsIndexBean.DataList> data;

    public List<LogisticsIndexBean.DataList> getData() {
        return data;
    }

    public void setData(List<LogisticsIndexBean.DataList> data) {
        this.data = data;
    }

    public static class DataList {

        private String title;
        /**
         * items use the same type that LogisticBean holds in its flat list, so an entry object can
         * sit in either shape without conversion. The list reference is stored without a copy.
         */
        private List<LogisticBean.DataBean> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<LogisticBean.DataBean> getItems() {
            return items;
        }

        public void setItems(List<LogisticBean.DataBean> items) {
            this.items = items;
        }
    }
}
