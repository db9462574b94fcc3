package com.torsanix.model.pay_entity;

public class CardMoneyEntity {

    private CardMoneyEntity.CardMoneyData data;

    public CardMoneyEntity.CardMoneyData getData() {
        return data;
    }

    public void setData(CardMoneyEntity.CardMoneyData data) {
        this.data = data;
    }

    public static class CardMoneyData {

        private double packetMoney;

        public double getPacketMoney() {
            return packetMoney;
        }

        public void setPacketMoney(double packetMoney) {
            this.packetMoney = packetMoney;
        }
    }
}
