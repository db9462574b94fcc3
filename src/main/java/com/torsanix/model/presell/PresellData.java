package com.torsanix.model.presell;

import java.io.Serializable;

public class PresellData implements Serializable {

    public static class PresellProduct implements Serializable {

        private String productIcon;
        private String productName;
        private double activityPrice;
        private String productPrice;
        private String productId;
        private String saleEarning;
        private String shareEarning;

        public String getProductIcon() {
            return productIcon;
        }

        public void setProductIcon(String productIcon) {
            this.productIcon = productIcon;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getSaleEarning() {
            return saleEarning;
        }

        public void setSaleEarning(String saleEarning) {
            this.saleEarning = saleEarning;
        }

        public String getShareEarning() {
            return shareEarning;
        }

        public void setShareEarning(String shareEarning) {
            this.shareEarning = shareEarning;
        }
    }
}
