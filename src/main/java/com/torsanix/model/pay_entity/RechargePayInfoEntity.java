/*
 * Returns payment request parameters in a nested RechargePayInfo under data: app id, nonce,
 * package value, partner id, prepay id, sign, timestamp and a query string, next to the BaseEntity
 * members. Every value is a String, stored unchanged, and nothing here checks sign against the
 * other fields.
 */
package com.torsanix.model.pay_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class RechargePayInfoEntity extends BaseEntity {

    private RechargePayInfoEntity.RechargePayInfo data;

    public RechargePayInfoEntity.RechargePayInfo getData() {
        return data;
    }

    public void setData(RechargePayInfoEntity.RechargePayInfo data) {
        this.data = data;
    }

    public static class RechargePayInfo {

        private String appid;
        private String noncestr;
        /**
         * Named packagee because package is a reserved word in Java and cannot name a field; code
         * that finds the property by name must use packagee.
         */
        private String packagee;
        private String partnerid;
        private String prepayid;
        private String sign;
        /**
         * The timestamp is text rather than a number, so no unit or range is enforced here.
         */
        private String timestamp;
        /**
         * query is kept apart from the other parameters; nothing in this class combines it with
         * them or parses it.
         */
        private String query;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getPackagee() {
            return packagee;
        }

        public void setPackagee(String packagee) {
            this.packagee = packagee;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }
    }
}
