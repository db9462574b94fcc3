/*
 * Holds one record through a nested info object: user icon, user name, paid amount, a numeric type
 * and a time. The outer class only wraps that object, so readers go through getData() first, and
 * that returns null until setData runs.
 */
package com.torsanix.model.receipt_entity;

public class ReceiptRecordEntity {

    private ReceiptRecordEntity.ReceiptRecordInfo data;

    public ReceiptRecordEntity.ReceiptRecordInfo getData() {
        return data;
    }

    public void setData(ReceiptRecordEntity.ReceiptRecordInfo data) {
        this.data = data;
    }

    public static class ReceiptRecordInfo {

        private String userIcon;
        private String userName;
        /**
         * payAmount is text; no parsing or currency handling happens here.
         */
        private String payAmount;
        /**
         * type is a primitive int, so a record whose type was never set reads as 0 rather than
         * null. Code that branches on type can't tell an unset value from an explicit 0.
         */
        private int type;
        private String time;

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
