/*
 * Groups one shop's goods: its name, icon and id, plus two separate lists, products of ProductBean
 * items and productList of ProductSettlementBean lines. The two nested types are plain holders,
 * and nothing in the class links an entry in one list to an entry in the other. Every reference
 * field is null and the one boolean is false until its setter runs, so callers must check before
 * reading into a list.
 */
package com.torsanix.model.user_entity;

import java.util.List;

public class ExpiredProductBean {

    /**
     * A list of ProductBean items. It is set and read independently of productList, which holds a
     * different type.
     */
    private List<ExpiredProductBean.ProductBean> products;
    private String shopName;
    private String shopIcon;
    private String shopId;
    /**
     * A list of ProductSettlementBean lines. It may be null even when products is filled, and the
     * other way round.
     */
    private List<ExpiredProductBean.ProductSettlementBean> productList;

    public List<ExpiredProductBean.ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ExpiredProductBean.ProductBean> products) {
        this.products = products;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public List<ExpiredProductBean.ProductSettlementBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ExpiredProductBean.ProductSettlementBean> productList) {
        this.productList = productList;
    }

    /**
     * One line of a product list: name, SKU description, quantity and unit, each kept as text. A
     * quantity such as "2" must be parsed before any arithmetic.
     */
    public static class ProductSettlementBean {

        private String productName;
        private String skuDesc;
        private String quantity;
        private String unit;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSkuDesc() {
            return skuDesc;
        }

        public void setSkuDesc(String skuDesc) {
            this.skuDesc = skuDesc;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * One product entry with an image, sale attribute text, name, price, product id, carId and the
     * o2O flag.
     */
    public static class ProductBean {

        private String image;
        private String saleattr;
        private String productName;
        /**
         * The price is a String, so it must be parsed before it is compared or summed.
         */
        private String price;
        private String productId;
        /**
         * Read through isO2O and written through setO2O. It stays false unless set.
         */
        private boolean o2O;
        private String carId;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSaleattr() {
            return saleattr;
        }

        public void setSaleattr(String saleattr) {
            this.saleattr = saleattr;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public boolean isO2O() {
            return o2O;
        }

        public void setO2O(boolean o2O) {
            this.o2O = o2O;
        }
    }
}
