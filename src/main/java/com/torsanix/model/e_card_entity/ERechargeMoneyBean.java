/*
 * Wraps a list of recharge options, each pairing a recharge amount with a sent amount stored as
 * doubles.
 */
package com.torsanix.model.e_card_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class ERechargeMoneyBean extends BaseEntity{
    private List<ERechargeMoneyEntity> data;

    public List<ERechargeMoneyEntity> getData() {
        return data;
    }

    public void setData(List<ERechargeMoneyEntity> data) {
        this.data = data;
    }

    /**
     * Both amounts read 0.0 when absent. Because they are doubles, sums built from them can carry
     * binary rounding error.
     */
    public static class ERechargeMoneyEntity{
        double rechargeMoney;
        double sendMoney;

        public double getRechargeMoney() {
            return rechargeMoney;
        }

        public void setRechargeMoney(double rechargeMoney) {
            this.rechargeMoney = rechargeMoney;
        }

        public double getSendMoney() {
            return sendMoney;
        }

        public void setSendMoney(double sendMoney) {
            this.sendMoney = sendMoney;
        }
    }
}
