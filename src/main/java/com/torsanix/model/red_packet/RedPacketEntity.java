/*
 * Wraps a DataBean holding an int array of packet types and two double amounts, a total cost and a
 * next-level amount. The values are plain stored state with no computation between them.
 */
package com.torsanix.model.red_packet;

import com.torsanix.model.basic_entity.BaseEntity;

public class RedPacketEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int[] packetType;
        private double totalCost;
        private double nextLevelMoney;

        /**
         * Returns the stored array itself, not a copy, so changing its elements changes this
         * bean's state.
         */
        public int[] getPacketType() {
            return packetType;
        }

        public void setPacketType(int[] packetType) {
            this.packetType = packetType;
        }

        public double getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(double totalCost) {
            this.totalCost = totalCost;
        }

        public double getNextLevelMoney() {
            return nextLevelMoney;
        }

        public void setNextLevelMoney(double nextLevelMoney) {
            this.nextLevelMoney = nextLevelMoney;
        }
    }
}
