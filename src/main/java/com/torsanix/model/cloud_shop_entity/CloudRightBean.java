/*
 * Groups a list of banner entries with a list of CloudCategoryBean categories, and each category
 * holds CloudRightThreeBean children, so the three classes form a two-level category tree under
 * this container. All members are plain accessors over fields that start as null, and the lists
 * are kept by reference rather than copied.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class CloudRightBean {

    private List<CloudRightBean.BanerBean> bannerList;
    private List<CloudCategoryBean> categories;

    public List<CloudRightBean.BanerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<CloudRightBean.BanerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<CloudCategoryBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CloudCategoryBean> categories) {
        this.categories = categories;
    }

    /**
     * One banner entry with a name, a picture URL, a jumpType String and a params list of Strings;
     * nothing here interprets jumpType or params, so their meaning is left to the code that reads
     * them.
     */
    public static class BanerBean {

        private String actName;
        private String jumpType;
        private List<String> params;
        private String actPicUrl;

        public String getActName() {
            return actName;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public String getActPicUrl() {
            return actPicUrl;
        }

        public void setActPicUrl(String actPicUrl) {
            this.actPicUrl = actPicUrl;
        }
    }
}
