/*
 * Wraps one QueryRedPacketBean in the base entity. The bean carries four text values, an amount, a
 * count, a time and a tip, each stored and returned exactly as set.
 */
package com.torsanix.model.red_packet;

import com.torsanix.model.basic_entity.BaseEntity;

public class QueryRedPacketEntity extends BaseEntity {

    /**
     * Package-private, so classes in this package can also reach it directly without the
     * accessors.
     */
    QueryRedPacketBean data;

    public QueryRedPacketBean getData() {
        return data;
    }

    public void setData(QueryRedPacketBean data) {
        this.data = data;
    }

    public static class QueryRedPacketBean {

        /**
         * All four values are strings with no parsing or range checks, so any numeric or date
         * handling is left to the caller.
         */
        String money;
        String redPacketCount;
        String time;
        String tip;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRedPacketCount() {
            return redPacketCount;
        }

        public void setRedPacketCount(String redPacketCount) {
            this.redPacketCount = redPacketCount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }


}
