/*
 * Holds a result string beside a list of VoucherBean entries. Each voucher carries a double price,
 * an int voucherType, title, time, use and rule description strings, a jumpType string with a list
 * of parameter strings, and a boolean expand value. The strings and list start null, price and
 * voucherType start at 0, and expand starts false, with every setter storing its value unchanged.
 */
package com.torsanix.model.e_card_entity;

import java.util.List;

public class EcardVouchersEntity {

    private String result;
    private List<EcardVouchersEntity.VoucherBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<EcardVouchersEntity.VoucherBean> getData() {
        return data;
    }

    public void setData(List<EcardVouchersEntity.VoucherBean> data) {
        this.data = data;
    }

    public static class VoucherBean {

        /**
         * A double, so sums such as 0.1 + 0.2 come out as 0.30000000000000004 rather than 0.3.
         */
        private double price;
        private String useDescription;
        private int voucherType;
        private String title;
        private String time;
        private String ruleDescription;
        /**
         * Kept beside params; nothing in this class links a jumpType value to how many params it
         * needs.
         */
        private String jumpType;
        private List<String> params;
        /**
         * Defaults to false for each new voucher and changes only through setExpand, independently
         * of every other field.
         */
        private boolean expand;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getUseDescription() {
            return useDescription;
        }

        public void setUseDescription(String useDescription) {
            this.useDescription = useDescription;
        }

        public int getVoucherType() {
            return voucherType;
        }

        public void setVoucherType(int voucherType) {
            this.voucherType = voucherType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRuleDescription() {
            return ruleDescription;
        }

        public void setRuleDescription(String ruleDescription) {
            this.ruleDescription = ruleDescription;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}
