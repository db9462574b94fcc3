/*
 * Holds a list of logistics entries, each with a name, id, section name and a boolean title flag.
 * LogisticsIndexBean reuses DataBean for its grouped items, so a change to this nested type
 * affects both beans.
 */
package com.torsanix.model.seller_entity;

import java.util.List;

public class LogisticBean {

    private List<LogisticBean.DataBean> data;

    public List<LogisticBean.DataBean> getData() {
        return data;
    }

    public void setData(List<LogisticBean.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The name, id and section name are independent Strings, and nothing here ties a section
         * name to any entry whose title flag is set.
         */
        private String logisticsName;
        /**
         * The getter is isTitle, following the JavaBeans rule for boolean properties, so
         * reflective bean tools see the property as title. It reads false unless set.
         */
        private boolean title;
        private String sectionName;
        private String logisticsId;

        public String getLogisticsName() {
            return logisticsName;
        }

        public void setLogisticsName(String logisticsName) {
            this.logisticsName = logisticsName;
        }

        public boolean isTitle() {
            return title;
        }

        public void setTitle(boolean title) {
            this.title = title;
        }

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public String getLogisticsId() {
            return logisticsId;
        }

        public void setLogisticsId(String logisticsId) {
            this.logisticsId = logisticsId;
        }
    }
}
