/*
 * Holds a nested DataBean with a double amount, a String tip and a list of CardListBean entries.
 * Each entry describes one card by bank name, card number, card name, bank code, bank icon and id.
 * Callers reach a card two levels deep, as getData().getCardList().get(i), so each level needs a
 * null check.
 */
package com.torsanix.model.user_entity;

import java.util.List;

public class GetCashBean {

    /**
     * Null until setData runs, so code reaching into it must check it first.
     */
    private GetCashBean.DataBean data;

    public GetCashBean.DataBean getData() {
        return data;
    }

    public void setData(GetCashBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A double that stays 0.0 when never set, so an unset value cannot be told apart from a
         * real zero.
         */
        private double availableMoney;
        private String moneyTip;
        /**
         * Null when never set, which is a different state from an empty list.
         */
        private List<GetCashBean.DataBean.CardListBean> cardList;

        public double getAvailableMoney() {
            return availableMoney;
        }

        public void setAvailableMoney(double availableMoney) {
            this.availableMoney = availableMoney;
        }

        public String getMoneyTip() {
            return moneyTip;
        }

        public void setMoneyTip(String moneyTip) {
            this.moneyTip = moneyTip;
        }

        public List<GetCashBean.DataBean.CardListBean> getCardList() {
            return cardList;
        }

        public void setCardList(List<GetCashBean.DataBean.CardListBean> cardList) {
            this.cardList = cardList;
        }

        /**
         * Every field is a String, including id and cardNum, so leading zeros and long digit runs
         * are kept exactly as stored.
         */
        public static class CardListBean {

            private String bankName;
            private String cardNum;
            private String cardName;
            private String bankCode;
            private String bankIcon;
            private String id;

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getCardNum() {
                return cardNum;
            }

            public void setCardNum(String cardNum) {
                this.cardNum = cardNum;
            }

            public String getCardName() {
                return cardName;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public String getBankCode() {
                return bankCode;
            }

            public void setBankCode(String bankCode) {
                this.bankCode = bankCode;
            }

            public String getBankIcon() {
                return bankIcon;
            }

            public void setBankIcon(String bankIcon) {
                this.bankIcon = bankIcon;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
