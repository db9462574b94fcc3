/*
 * Wraps a DataBean whose only content is a list of tab entries, each giving an int tabId with
 * tabNormalImg and tabPresessImg image strings.
 */
package com.torsanix.model.o2o_entity;

import java.util.List;

public class TabResourceEntity {

    private TabResourceEntity.DataBean data;

    public TabResourceEntity.DataBean getData() {
        return data;
    }

    public void setData(TabResourceEntity.DataBean data) {
        this.data = data;
    }

    public static class TabResourceInfo {

        /**
         * tabId is a primitive int, so an unset id reads as 0 and cannot be told apart from a real
         * tab numbered 0.
         */
        private int tabId;
        private String tabNormalImg;
        private String tabPresessImg;

        public int getTabId() {
            return tabId;
        }

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }

        public String getTabNormalImg() {
            return tabNormalImg;
        }

        public void setTabNormalImg(String tabNormalImg) {
            this.tabNormalImg = tabNormalImg;
        }

        public String getTabPresessImg() {
            return tabPresessImg;
        }

        public void setTabPresessImg(String tabPresessImg) {
            this.tabPresessImg = tabPresessImg;
        }
    }

    public static class DataBean {

        /**
         * Stored as given and null until set, so callers check it before looking up a tab by
         * tabId.
         */
        private List<TabResourceEntity.TabResourceInfo> tabList;

        public List<TabResourceEntity.TabResourceInfo> getTabList() {
            return tabList;
        }

        public void setTabList(List<TabResourceEntity.TabResourceInfo> tabList) {
            this.tabList = tabList;
        }
    }
}
