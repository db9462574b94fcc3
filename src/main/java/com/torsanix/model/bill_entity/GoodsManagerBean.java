/*
 * Holds a backend answer that lists goods entries: the inherited result and desc, plus a list of
 * DataBean, one per product. Each entry mixes types: saleType is an int and marketPrice a double.
 * The other prices, along with sales, stock and createTime, are strings that a caller must parse
 * before use. data is null until setData is called.
 */
package com.torsanix.model.bill_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class GoodsManagerBean extends BaseEntity {

    private List<GoodsManagerBean.DataBean> data;

    public List<GoodsManagerBean.DataBean> getData() {
        return data;
    }

    public void setData(List<GoodsManagerBean.DataBean> data) {
        this.data = data;
    }

    /**
     * One goods entry. The int saleType defaults to 0 and the double marketPrice to 0.0 when never
     * set, so an unset value can't be told from a real zero. The String fields stay null instead.
     */
    public static class DataBean implements Serializable {

        private String activityId;
        private String productId;
        private int saleType;
        private String productName;
        /**
         * Two price strings, activityPrice and price, sit beside the numeric marketPrice. Nothing
         * here keeps them in step, so each one is set on its own.
         */
        private String activityPrice;
        private String price;
        private String productIcon;
        private double marketPrice;
        /**
         * sales and stock are strings, so "10" and "9" compare as text with "10" first. Parse them
         * to numbers before comparing counts.
         */
        private String sales;
        private String stock;
        private String createTime;
        /**
         * rejectReason holds text only once it is set and is otherwise null, so check for null
         * before showing it.
         */
        private String rejectReason;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductIcon() {
            return productIcon;
        }

        public void setProductIcon(String productIcon) {
            this.productIcon = productIcon;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }
    }
}
