/*
 * Returns one packetMoney amount in a nested CardMoneyData under data, alongside the BaseEntity
 * members.
 */
package com.torsanix.model.pay_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class CardMoneyEntity extends BaseEntity {

    private CardMoneyEntity.CardMoneyData data;

    public CardMoneyEntity.CardMoneyData getData() {
        return data;
    }

    public void setData(CardMoneyEntity.CardMoneyData data) {
        this.data = data;
    }

    public static class CardMoneyData {

        /**
         * A double, so it reads 0.0 when never set, which looks the same as a true zero, and it is
         * subject to binary rounding in sums.
         */
        private double packetMoney;

        public double getPacketMoney() {
            return packetMoney;
        }

        public void setPacketMoney(double packetMoney) {
            this.packetMoney = packetMoney;
        }
    }
}
