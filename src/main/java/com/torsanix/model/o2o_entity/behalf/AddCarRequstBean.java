/*
 * Holds a source, a shop id and a list of sku lines, each with a price id, sku id, quantity and
 * produceName. Setters only assign, so the list is kept by reference and later changes to it show
 * through.
 */
package com.torsanix.model.o2o_entity.behalf;

import java.util.List;

public class AddCarRequstBean {

    private String source;
    private String shopId;
    private List<AddCarRequstBean.SkuListBean> skuList;

    public void setSource(String source) {
        this.source = source;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSkuList(List<AddCarRequstBean.SkuListBean> skuList) {
        this.skuList = skuList;
    }

    public String getSource() {
        return source;
    }

    public String getShopId() {
        return shopId;
    }

    public List<AddCarRequstBean.SkuListBean> getSkuList() {
        return skuList;
    }

    public static class SkuListBean {

        /**
         * priceId and skuId are separate strings set by separate calls; nothing here checks that
         * they belong together.
         */
        private String priceId;
        private String skuId;
        /**
         * quantity is a primitive int defaulting to 0, and setQuantity accepts any value, zero or
         * negative included, without checks.
         */
        private int quantity;
        private String produceName;

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setProduceName(String produceName) {
            this.produceName = produceName;
        }

        public String getPriceId() {
            return priceId;
        }

        public String getSkuId() {
            return skuId;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getProduceName() {
            return produceName;
        }
    }
}
