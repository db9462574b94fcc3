/*
 * Wraps warehouse red-packet data: a list of per-period beans and the current period's amount as a
 * string. The list element type comes from RedPacketDetailRankListEntity, so both entities hold
 * period data in the same shape.
 */
package com.torsanix.model.red_packet;

import com.torsanix.model.basic_entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class WarehouseRedPacketListEntity extends BaseEntity implements Serializable {

    private WrarehouseRedPacketData data;

    public WrarehouseRedPacketData getData() {
        return data;
    }

    public void setData(WrarehouseRedPacketData data) {
        this.data = data;
    }

    public static class WrarehouseRedPacketData {

        /**
         * Reuses RedPacketDetailRankListEntity.RedPacketDetailBean, so any change to that type
         * also changes what this list holds.
         */
        private List<RedPacketDetailRankListEntity.RedPacketDetailBean> periodsList;
        private String currentPeriodRedPacketAmount;

        public String getCurrentPeriodRedPacketAmount() {
            return currentPeriodRedPacketAmount;
        }

        public void setCurrentPeriodRedPacketAmount(String currentPeriodRedPacketAmount) {
            this.currentPeriodRedPacketAmount = currentPeriodRedPacketAmount;
        }

        public List<RedPacketDetailRankListEntity.RedPacketDetailBean> getPeriodsList() {
            return periodsList;
        }

        public void setPeriodsList(List<RedPacketDetailRankListEntity.RedPacketDetailBean> periodsList) {
            this.periodsList = periodsList;
        }

    }

}
