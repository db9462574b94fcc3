/*
 * Carries the header data for one shop: name, logo, introduction text, shop id and a list of
 * nested Banner entries, each with an image and a title. Accessors only store and return
 * references, so anything never set reads as null and the banner list is shared with whoever
 * passed it in.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class CloudShopHeadBean {

    private String shopName;
    private String shopLogo;
    private String introduction;
    private List<Banner> banner;
    private String shopId;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * One image and title pair; the outer list keeps banners in the order they were added, and
     * nothing here drops duplicates or null entries.
     */
    public static class Banner {

        private String image;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
