package com.torsanix.model.product_entity;

import java.util.List;

public class MineFreeTakeBean {

    private List<MineFreeTakeBean.ProductListBean> productList;

    public List<MineFreeTakeBean.ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<MineFreeTakeBean.ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean {

        private String productIcon;
        private String productName;
        private SaleEarningEntity saleEarningArea;
        private String productId;
        private String saleType;
        private String activityId;
        private String shopId;
        private String showPrice;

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

        public SaleEarningEntity getSaleEarningArea() {
            return saleEarningArea;
        }

        public void setSaleEarningArea(SaleEarningEntity saleEarningArea) {
            this.saleEarningArea = saleEarningArea;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }
    }
}
