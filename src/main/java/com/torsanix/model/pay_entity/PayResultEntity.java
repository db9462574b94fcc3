/*
 * Returns a nested DataBean under data holding three strings, a total money value, a refund type
 * name and a refunded time, next to the BaseEntity members.
 */
package com.torsanix.model.pay_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class PayResultEntity extends BaseEntity {

    private PayResultEntity.DataBean data;

    public PayResultEntity.DataBean getData() {
        return data;
    }

    public void setData(PayResultEntity.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String allMoney;
        private String refundTypeName;
        /**
         * Its accessors follow this exact spelling, getRefundedtime and setRefundedtime, so
         * renaming the field also changes the property name that code looks up.
         */
        private String refundedtime;

        public String getAllMoney() {
            return allMoney;
        }

        public void setAllMoney(String allMoney) {
            this.allMoney = allMoney;
        }

        public String getRefundTypeName() {
            return refundTypeName;
        }

        public void setRefundTypeName(String refundTypeName) {
            this.refundTypeName = refundTypeName;
        }

        public String getRefundedtime() {
            return refundedtime;
        }

        public void setRefundedtime(String refundedtime) {
            this.refundedtime = refundedtime;
        }
    }
}
