/*
 * Describes a tab layout: the outer bean holds one DataBean, which holds a background image string
 * and a list of TabConfig entries. TabConfig is nested inside ModuleConfig, which declares no
 * fields or methods of its own, so the full type reads ModuleConfigBean.ModuleConfig.TabConfig.
 * All fields start null and every setter stores the value it is given.
 */
package com.torsanix.model.common_entity;

import java.util.List;

public class ModuleConfigBean {

    private ModuleConfigBean.DataBean data;

    public ModuleConfigBean.DataBean getData() {
        return data;
    }

    public void setData(ModuleConfigBean.DataBean data) {
        this.data = data;
    }

    public static class ModuleConfig {

        /**
         * Each tab entry carries an id, a URL and two image strings, tabPresessImg and
         * tabNormalImg, all stored without checks.
         */
        public static class TabConfig {

            private String tabId;
            private String tabUrl;
            private String tabPresessImg;
            private String tabNormalImg;

            public String getTabId() {
                return tabId;
            }

            public void setTabId(String tabId) {
                this.tabId = tabId;
            }

            public String getTabUrl() {
                return tabUrl;
            }

            public void setTabUrl(String tabUrl) {
                this.tabUrl = tabUrl;
            }

            public String getTabPresessImg() {
                return tabPresessImg;
            }

            public void setTabPresessImg(String tabPresessImg) {
                this.tabPresessImg = tabPresessImg;
            }

            public String getTabNormalImg() {
                return tabNormalImg;
            }

            public void setTabNormalImg(String tabNormalImg) {
                this.tabNormalImg = tabNormalImg;
            }
        }
    }

    public static class DataBean {

        /**
         * Null until setTabList; an empty list and a null list are both stored unchanged, so
         * readers must handle either.
         */
        private List<ModuleConfigBean.ModuleConfig.TabConfig> tabList;
        private String tabBgImg;

        public List<ModuleConfigBean.ModuleConfig.TabConfig> getTabList() {
            return tabList;
        }

        public void setTabList(List<ModuleConfigBean.ModuleConfig.TabConfig> tabList) {
            this.tabList = tabList;
        }

        public String getTabBgImg() {
            return tabBgImg;
        }

        public void setTabBgImg(String tabBgImg) {
            this.tabBgImg = tabBgImg;
        }
    }
}
