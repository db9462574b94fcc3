/*
 * Holds a list of cart lines, each a SkuListBean with product, price, quantity, stock and
 * selection data, read and written through plain getters and setters. The outer bean only wraps
 * the list, and every value lives in the nested class. Nothing here computes totals or checks
 * quantity against stock.
 */
package com.torsanix.model.o2o_entity.behalf;

import java.util.List;

public class BehalfCartListBean {

    /**
     * Null until setSkuList is called. The setter stores the caller's list itself, so later
     * changes to that list show through getSkuList.
     */
    private List<BehalfCartListBean.SkuListBean> skuList;

    public List<BehalfCartListBean.SkuListBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<BehalfCartListBean.SkuListBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * One cart line. Its int and double fields start at 0 and 0.0, check starts false, and the
     * String fields start null, so a freshly built line reads quantity 0, stock 0 and check false.
     */
    public static class SkuListBean {

        private String productName;
        /**
         * Not bounded by stock: setQuantity(5) on a line with stock 2 is kept as given.
         */
        private int quantity;
        private String saleattr;
        private double price;
        private String image;
        /**
         * Exposed as isCheck rather than getCheck, following the boolean getter convention.
         */
        private boolean check;
        private int stock;
        private String carId;
        private String skuId;
        private String saleType;
        private String priceId;
        private String productId;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getSaleattr() {
            return saleattr;
        }

        public void setSaleattr(String saleattr) {
            this.saleattr = saleattr;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getPriceId() {
            return priceId;
        }

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
