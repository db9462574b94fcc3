/*
 * Models share data. The top-level data field holds a ShareBean, which groups two
 * WarehouseShareBean blocks (shareDevp and qrCodeInfo) and a ShopInfo with an address and
 * coordinates. The two share blocks have the same type, so each carries its own title, content,
 * link and image and can be filled independently. All values are Strings, stored and returned
 * unchanged.
 */
package com.torsanix.model.o2o_entity.warehouse_entity;

public class ShareWarehouseEntity {

    /**
     * Null until set, and any of the three ShareBean members can also be null. Reading
     * getData().getShopInfo().getAddress() throws NullPointerException when either step returns
     * null.
     */
    private ShareWarehouseEntity.ShareBean data;

    public ShareWarehouseEntity.ShareBean getData() {
        return data;
    }

    public void setData(ShareWarehouseEntity.ShareBean data) {
        this.data = data;
    }

    public static class ShareBean {

        private ShareWarehouseEntity.WarehouseShareBean shareDevp;
        private ShareWarehouseEntity.WarehouseShareBean qrCodeInfo;
        private ShareWarehouseEntity.ShopInfo shopInfo;

        public ShareWarehouseEntity.WarehouseShareBean getShareDevp() {
            return shareDevp;
        }

        public void setShareDevp(ShareWarehouseEntity.WarehouseShareBean shareDevp) {
            this.shareDevp = shareDevp;
        }

        public ShareWarehouseEntity.WarehouseShareBean getQrCodeInfo() {
            return qrCodeInfo;
        }

        public void setQrCodeInfo(ShareWarehouseEntity.WarehouseShareBean qrCodeInfo) {
            this.qrCodeInfo = qrCodeInfo;
        }

        public ShareWarehouseEntity.ShopInfo getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShareWarehouseEntity.ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
        }
    }

    /**
     * Used by both shareDevp and qrCodeInfo, so a field added here appears in both.
     */
    public static class WarehouseShareBean {

        private String shareTitle;
        private String shareContent;
        private String shareLink;
        private String shareImage;

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public String getShareImage() {
            return shareImage;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }
    }

    public static class ShopInfo {

        /**
         * latitude and longitude are Strings, so any numeric use needs parsing, and a malformed
         * value only shows up at that point.
         */
        private String address;
        private String latitude;
        private String longitude;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
