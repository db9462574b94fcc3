/*
 * Wraps a list of ECardDetailEntity rows, each holding an order description, a sub-description, an
 * amount and a time, all as strings set and returned unchanged.
 */
package com.torsanix.model.e_card_entity;

import java.util.List;

public class ECardDetailBean {

    /**
     * Null until setData; the getter returns the list that was stored.
     */
    private List<ECardDetailBean.ECardDetailEntity> data;

    public List<ECardDetailBean.ECardDetailEntity> getData() {
        return data;
    }

    public void setData(List<ECardDetailBean.ECardDetailEntity> data) {
        this.data = data;
    }

    public static class ECardDetailEntity {

        private String orderDesc;
        /**
         * Stored as text, so amounts keep whatever format they arrive in and are never summed or
         * rounded here.
         */
        private String amount;
        private String time;
        private String orderSubDesc;

        public String getOrderDesc() {
            return orderDesc;
        }

        public void setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrderSubDesc() {
            return orderSubDesc;
        }

        public void setOrderSubDesc(String orderSubDesc) {
            this.orderSubDesc = orderSubDesc;
        }
    }
}
