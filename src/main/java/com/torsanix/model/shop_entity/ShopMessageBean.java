/*
 * Bundles a shop's page data: a notice object, a MessageBean with the shop's display details, and
 * the shop's discount list. MessageBean in turn points to a ShareInfo, a DecorationInfo with a
 * background photo, and flag-like values held as strings. ShopInfo is a separate smaller type with
 * share, logo, name and user fields; the shopInfo field holds a MessageBean, not a ShopInfo. All
 * four types are Serializable, and every accessor just stores or returns its value.
 */
package com.torsanix.model.shop_entity;

import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import java.io.Serializable;
import java.util.List;

public class ShopMessageBean implements Serializable {

    /**
     * Uses the NoticeBean type nested in WarehouseMessageBean, so this class depends on that
     * class's structure.
     */
    private WarehouseMessageBean.NoticeBean notice;
    private ShopMessageBean.MessageBean shopInfo;
    private List<WarehouseListEntity.DiscountInfo> shopDiscountList;

    public WarehouseMessageBean.NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(WarehouseMessageBean.NoticeBean notice) {
        this.notice = notice;
    }

    public ShopMessageBean.MessageBean getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopMessageBean.MessageBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public List<WarehouseListEntity.DiscountInfo> getShopDiscountList() {
        return shopDiscountList;
    }

    public void setShopDiscountList(List<WarehouseListEntity.DiscountInfo> shopDiscountList) {
        this.shopDiscountList = shopDiscountList;
    }

    /**
     * Static nested class holding the shop's display fields; it can be created on its own and
     * attached with setShopInfo.
     */
    public static class MessageBean implements Serializable {

        private String shopLogo;
        private String shopName;
        /**
         * Reuses ProductDetailBean.ShareInfo, the same type ShopInfo uses below.
         */
        private ProductDetailBean.ShareInfo commonShareInfo;
        private String distanceStr;
        private ShopMessageBean.DecorationInfo decorationInfo;
        /**
         * hasProducts and status are strings rather than boolean or int, so any text is accepted
         * and checks against them must be string comparisons.
         */
        private String hasProducts;
        private String status;
        /**
         * A list of strings stored by reference; null until set.
         */
        private List<String> tagType;
        private String userId;

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public ProductDetailBean.ShareInfo getCommonShareInfo() {
            return commonShareInfo;
        }

        public void setCommonShareInfo(ProductDetailBean.ShareInfo commonShareInfo) {
            this.commonShareInfo = commonShareInfo;
        }

        public String getDistanceStr() {
            return distanceStr;
        }

        public void setDistanceStr(String distanceStr) {
            this.distanceStr = distanceStr;
        }

        public ShopMessageBean.DecorationInfo getDecorationInfo() {
            return decorationInfo;
        }

        public void setDecorationInfo(ShopMessageBean.DecorationInfo decorationInfo) {
            this.decorationInfo = decorationInfo;
        }

        public String getHasProducts() {
            return hasProducts;
        }

        public void setHasProducts(String hasProducts) {
            this.hasProducts = hasProducts;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<String> getTagType() {
            return tagType;
        }

        public void setTagType(List<String> tagType) {
            this.tagType = tagType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Holds a subset of MessageBean's fields with the same names and types, so values can be
     * copied between the two field by field.
     */
    public static class ShopInfo implements Serializable {

        private ProductDetailBean.ShareInfo commonShareInfo;
        private String shopLogo;
        private String shopName;
        private String userId;

        public ProductDetailBean.ShareInfo getCommonShareInfo() {
            return commonShareInfo;
        }

        public void setCommonShareInfo(ProductDetailBean.ShareInfo commonShareInfo) {
            this.commonShareInfo = commonShareInfo;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Wraps a single background photo string so it can sit as its own object inside MessageBean.
     */
    public static class DecorationInfo implements Serializable {

        private String bgPhoto;

        public String getBgPhoto() {
            return bgPhoto;
        }

        public void setBgPhoto(String bgPhoto) {
            this.bgPhoto = bgPhoto;
        }
    }
}
