/*
 * Holds one shop's display data as three parts, each set on its own: an extension block (a banner
 * plus int flags and a stock count), a configuration block (name, contact, hours, coordinates and
 * delivery text), and a share-info object whose type is nested in ProductDetailBean. No method
 * computes or validates anything. Each getter returns exactly the value or object last stored, so
 * an object read out is the instance the bean holds, and changes made through it show up in the
 * bean. Either nested block stays null until its setter runs, so callers must check it before
 * reading its fields.
 */
package com.torsanix.model.o2o_entity.warehouse_entity;

import com.torsanix.model.product_entity.ProductDetailBean;

public class ShopMessageBean {
    /**
     * Null until setShopInfoExt is called, and a fresh instance starts without one.
     */
    private ShopExt shopInfoExt;
    private ShopInfo shopConfInfoVo;
    /**
     * The type is borrowed from ProductDetailBean, so shop and product data share one share-info
     * shape; this field only keeps the reference.
     */
    private ProductDetailBean.ShareInfo commonShareInfo;

    public ShopExt getShopInfoExt() {
        return shopInfoExt;
    }

    public void setShopInfoExt(ShopExt shopInfoExt) {
        this.shopInfoExt = shopInfoExt;
    }

    public ShopInfo getShopConfInfoVo() {
        return shopConfInfoVo;
    }

    public void setShopConfInfoVo(ShopInfo shopConfInfoVo) {
        this.shopConfInfoVo = shopConfInfoVo;
    }

    public ProductDetailBean.ShareInfo getCommonShareInfo() {
        return commonShareInfo;
    }

    public void setCommonShareInfo(ProductDetailBean.ShareInfo commonShareInfo) {
        this.commonShareInfo = commonShareInfo;
    }

    /**
     * The flags are plain ints that read 0 when never set, so a stored 0 looks the same as a
     * missing value; no setter limits their range.
     */
    public static class ShopExt{
        private String shopBanner;
        private int proxySwitchStatus;
        private int isHaveActivityProduct;
        /**
         * No lower bound is kept, so a negative value passed to setSelfProductStock is stored and
         * returned unchanged.
         */
        private int selfProductStock;

        public int getIsHaveActivityProduct() {
            return isHaveActivityProduct;
        }

        public void setIsHaveActivityProduct(int isHaveActivityProduct) {
            this.isHaveActivityProduct = isHaveActivityProduct;
        }

        public int getProxySwitchStatus() {
            return proxySwitchStatus;
        }

        public void setProxySwitchStatus(int proxySwitchStatus) {
            this.proxySwitchStatus = proxySwitchStatus;
        }

        public String getShopBanner() {
            return shopBanner;
        }

        public void setShopBanner(String shopBanner) {
            this.shopBanner = shopBanner;
        }

        public int getSelfProductStock() {
            return selfProductStock;
        }

        public void setSelfProductStock(int selfProductStock) {
            this.selfProductStock = selfProductStock;
        }
    }

    /**
     * Most fields are Strings, including values that read as numbers or states, such as
     * distanceStr, deliveryDistance and openTimeStatus, so callers get the text as given and must
     * parse it themselves.
     */
    public static class ShopInfo{
        private String shopName;
        private String shopLogo;
        private String notice;
        private String shopAddress;
        private String phone;
        //营业时间
        private String openTime;
        //是否营业
        private String openTimeStatus;
        /**
         * Both coordinates default to 0.0, which is also a real position, so an unset location
         * cannot be detected from these fields; neither setter checks the usual -180..180 or
         * -90..90 ranges.
         */
        private double longitude;
        private double latitude;
        /**
         * Stored as ready text; nothing here derives it from longitude and latitude, so the three
         * values can disagree.
         */
        private String distanceStr;
        private String deliveryDistance;
        private String deliveryService;

        public String getOpenTimeStatus() {
            return openTimeStatus;
        }

        public void setOpenTimeStatus(String openTimeStatus) {
            this.openTimeStatus = openTimeStatus;
        }

        public String getDistanceStr() {
            return distanceStr;
        }

        public void setDistanceStr(String distanceStr) {
            this.distanceStr = distanceStr;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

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

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getDeliveryDistance() {
            return deliveryDistance;
        }

        public void setDeliveryDistance(String deliveryDistance) {
            this.deliveryDistance = deliveryDistance;
        }

        public String getDeliveryService() {
            return deliveryService;
        }

        public void setDeliveryService(String deliveryService) {
            this.deliveryService = deliveryService;
        }
    }
}
