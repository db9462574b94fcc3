/*
 * Wraps a list of WalletDetail entries, each with a create date, cash type, isNegative value and
 * amount, all kept as strings. WalletDetail also nests a static PayDetail type that pairs a type
 * string with a money string.
 */
package com.torsanix.model.common_entity;

import java.util.List;

public class WalletDetailBean {

    private List<WalletDetailBean.WalletDetail> data;

    public List<WalletDetailBean.WalletDetail> getData() {
        return data;
    }

    public void setData(List<WalletDetailBean.WalletDetail> data) {
        this.data = data;
    }

    public static class WalletDetail {

        private String createDate;
        private String cashType;
        /**
         * A String rather than a boolean, so its value is matched as text; no parsing happens
         * here.
         */
        private String isNegative;
        /**
         * Amount is text, so no rounding or number format is applied here and any sign is stored
         * as received.
         */
        private String amount;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCashType() {
            return cashType;
        }

        public void setCashType(String cashType) {
            this.cashType = cashType;
        }

        public String getIsNegative() {
            return isNegative;
        }

        public void setIsNegative(String isNegative) {
            this.isNegative = isNegative;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public static class PayDetail {

            private String type;
            private String money;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
