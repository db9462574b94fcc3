/*
 * Describes a styled tab bar: a background image URL and a colour for the bar, plus an ordered
 * list of TabStyle entries. Each entry holds a tab's name, link, link type and two images. The
 * outer bean and TabStyle are both Serializable, so the whole theme serializes as one object
 * graph. That works only when the List stored in tabList is itself serializable.
 */
package com.torsanix.model.second_page_entity;

import java.io.Serializable;
import java.util.List;

public class SecondPageThemeBean implements Serializable {

    private String tabBackgroundUrl;
    /**
     * The colour is stored as the text given; no format is parsed or checked here.
     */
    private String tabBackgroundColor;
    /**
     * Tab order is the list order. The bean keeps the reference passed to setTabList, so later
     * changes to that list show up here, and the field is null until set.
     */
    private List<SecondPageThemeBean.TabStyle> tabList;

    public String getTabBackgroundUrl() {
        return tabBackgroundUrl;
    }

    public void setTabBackgroundUrl(String tabBackgroundUrl) {
        this.tabBackgroundUrl = tabBackgroundUrl;
    }

    public String getTabBackgroundColor() {
        return tabBackgroundColor;
    }

    public void setTabBackgroundColor(String tabBackgroundColor) {
        this.tabBackgroundColor = tabBackgroundColor;
    }

    public List<SecondPageThemeBean.TabStyle> getTabList() {
        return tabList;
    }

    public void setTabList(List<SecondPageThemeBean.TabStyle> tabList) {
        this.tabList = tabList;
    }

    public static class TabStyle implements Serializable {

        /**
         * linkType is free text. No method here checks it against link or decides how the link is
         * followed.
         */
        private String linkType;
        private String tabNormalImg;
        private String tabPresessImg;
        private String link;
        private String tabName;

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }
    }
}
