/*
 * Wraps a wallet summary with total, withdrawable and wallet amounts and a bound-card flag kept as
 * a string.
 */
package com.torsanix.model.e_card_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class WalletManagerBean extends BaseEntity {
    private WalletManagerEntity data;

    public WalletManagerEntity getData() {
        return data;
    }

    public void setData(WalletManagerEntity data) {
        this.data = data;
    }

    public static class WalletManagerEntity{
        double totalMoney;
        double canTakeMoney;
        double walletMoney;
        String hasBindCard;

        /**
         * Ignores the stored totalMoney and returns canTakeMoney plus walletMoney, so a value
         * passed to setTotalMoney is never read back here. For example, canTakeMoney 30.5 and
         * walletMoney 12.0 give 42.5, whatever totalMoney holds.
         */
        public double getTotalMoney() {
            return this.canTakeMoney + this.walletMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public double getCanTakeMoney() {
            return canTakeMoney;
        }

        public void setCanTakeMoney(double canTakeMoney) {
            this.canTakeMoney = canTakeMoney;
        }

        public double getWalletMoney() {
            return walletMoney;
        }

        public void setWalletMoney(double walletMoney) {
            this.walletMoney = walletMoney;
        }

        public String getHasBindCard() {
            return hasBindCard;
        }

        public void setHasBindCard(String hasBindCard) {
            this.hasBindCard = hasBindCard;
        }
    }
}
