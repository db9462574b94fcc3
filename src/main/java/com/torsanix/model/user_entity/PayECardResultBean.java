/*
 * Wraps one PayECardResultEntity that holds an order id, the receiver's and the payer's phone and
 * name, a money amount and a time, all as Strings.
 */
package com.torsanix.model.user_entity;

public class PayECardResultBean {

    /**
     * Null until setData runs, so every read through getData needs a check.
     */
    private PayECardResultBean.PayECardResultEntity data;

    public PayECardResultBean.PayECardResultEntity getData() {
        return data;
    }

    public void setData(PayECardResultBean.PayECardResultEntity data) {
        this.data = data;
    }

    public static class PayECardResultEntity {

        private String orderId;
        private String receiverPhone;
        private String receiverName;
        /**
         * Money and time are Strings, so their format is whatever was stored, and any arithmetic
         * or date handling needs parsing first.
         */
        private String money;
        private String time;
        /**
         * The payer fields mirror the receiver fields above, each side holding a phone and a name.
         */
        private String payPhone;
        private String payName;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPayPhone() {
            return payPhone;
        }

        public void setPayPhone(String payPhone) {
            this.payPhone = payPhone;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }
    }
}
