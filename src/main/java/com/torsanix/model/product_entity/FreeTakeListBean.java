package com.torsanix.model.product_entity;

import java.util.List;

public class FreeTakeListBean {

    private List<FreeTakeListBean.ProductListBean> productList;

    public List<FreeTakeListBean.ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<FreeTakeListBean.ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean {

        private double couponAmount;
        private String productIcon;
        private String productName;
        private FreeTakeListBean.SaleEarningAreaBean saleEarningArea;
        private String activityPrice;
        private String productId;
        private String shopId;
        private String saleType;
        private String activityId;

        public double getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(double couponAmount) {
            this.couponAmount = couponAmount;
        }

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

        public FreeTakeListBean.SaleEarningAreaBean getSaleEarningArea() {
            return saleEarningArea;
        }

        public void setSaleEarningArea(FreeTakeListBean.SaleEarningAreaBean saleEarningArea) {
            this.saleEarningArea = saleEarningArea;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }

    public static class SaleEarningAreaBean {

        private String activitySales;

        public String getActivitySales() {
            return activitySales;
        }

        public void setActivitySales(String activitySales) {
            this.activitySales = activitySales;
        }
    }
}
