/*
 * Holds a total, totalPay, and a list of DetailBean rows, each describing one order with its id,
 * phone number, status, two description texts, an amount and a logo string. Every value is a
 * string, so the total and each row's amount must be parsed before any sum or comparison.
 */
package com.torsanix.model.phone_recharge_entity;

import java.util.List;

public class RechargeRecordBean {

    /**
     * Nothing keeps totalPay equal to the sum of the rows' amounts; both are stored exactly as
     * given.
     */
    private String totalPay;
    /**
     * Null when absent; it is stored and returned without copying.
     */
    private List<RechargeRecordBean.DetailBean> detail;

    public String getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(String totalPay) {
        this.totalPay = totalPay;
    }

    public List<RechargeRecordBean.DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<RechargeRecordBean.DetailBean> detail) {
        this.detail = detail;
    }

    public static class DetailBean {

        private String orderId;
        private String phoneNum;
        private String orderStatus;
        private String orderDesc;
        private String priceDesc;
        private String amount;
        /**
         * Its accessors match this exact spelling, getProducLogo and setProducLogo, so code that
         * finds the property by name must use it.
         */
        private String producLogo;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public void setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getProducLogo() {
            return producLogo;
        }

        public void setProducLogo(String producLogo) {
            this.producLogo = producLogo;
        }
    }
}
