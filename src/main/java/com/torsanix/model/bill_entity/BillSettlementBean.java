/*
 * Holds a backend answer that lists settlement entries. The inherited result and desc give the
 * answer code and message, and data is a list of DataBean, one per entry. Every value in an entry
 * is a String, including amounts, dates and quantity, so the caller parses them before computing
 * anything.
 */
package com.torsanix.model.bill_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class BillSettlementBean extends BaseEntity {

    /**
     * Null until setData is called. A missing list and an empty answer can be told apart only as
     * null versus an empty list.
     */
    private List<BillSettlementBean.DataBean> data;

    public List<BillSettlementBean.DataBean> getData() {
        return data;
    }

    public void setData(List<BillSettlementBean.DataBean> data) {
        this.data = data;
    }

    /**
     * One settlement entry. Expected and real settlement each come as an amount and date pair:
     * expectSettleAmount with expectSettleDate, and realSettleAmount with realSettleDate.
     * presentSettleDesc is text kept as given.
     */
    public static class DataBean implements Serializable {

        private String expectSettleAmount;
        private String expectSettleDate;
        private String quantity;
        private String presentSettleDesc;
        private String realSettleDate;
        private String realSettleAmount;
        /**
         * Product fields of the entry: image, productName, price and quantity, all strings. A
         * quantity of "2" must be parsed before it can be multiplied by a parsed price.
         */
        private String image;
        private String productName;
        private String price;
        /**
         * activityStatus is a String, so a caller comparing it to a status code compares text, and
         * "1" and "01" count as different.
         */
        private String activityStatus;
        private String activityId;

        public String getExpectSettleAmount() {
            return expectSettleAmount;
        }

        public void setExpectSettleAmount(String expectSettleAmount) {
            this.expectSettleAmount = expectSettleAmount;
        }

        public String getExpectSettleDate() {
            return expectSettleDate;
        }

        public void setExpectSettleDate(String expectSettleDate) {
            this.expectSettleDate = expectSettleDate;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPresentSettleDesc() {
            return presentSettleDesc;
        }

        public void setPresentSettleDesc(String presentSettleDesc) {
            this.presentSettleDesc = presentSettleDesc;
        }

        public String getRealSettleDate() {
            return realSettleDate;
        }

        public void setRealSettleDate(String realSettleDate) {
            this.realSettleDate = realSettleDate;
        }

        public String getRealSettleAmount() {
            return realSettleAmount;
        }

        public void setRealSettleAmount(String realSettleAmount) {
            this.realSettleAmount = realSettleAmount;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(String activityStatus) {
            this.activityStatus = activityStatus;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }
}
