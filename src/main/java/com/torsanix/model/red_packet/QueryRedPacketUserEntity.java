/*
 * Wraps a payload holding a single tip string about unopened red packets. It is read and written
 * through plain accessors and is null until set.
 */
package com.torsanix.model.red_packet;

import com.torsanix.model.basic_entity.BaseEntity;

public class QueryRedPacketUserEntity extends BaseEntity {

    QueryRedPacketUserBean data;

    public QueryRedPacketUserBean getData() {
        return data;
    }

    public void setData(QueryRedPacketUserBean data) {
        this.data = data;
    }

    public static class QueryRedPacketUserBean {

        String unopenRedPacketTip;

        public String getUnopenRedPacketTip() {
            return unopenRedPacketTip;
        }

        public void setUnopenRedPacketTip(String unopenRedPacketTip) {
            this.unopenRedPacketTip = unopenRedPacketTip;
        }
    }


}
