/*
 * Wraps an exchange response. Its data holds the e-card total, a list of preset amounts, and the
 * minimum and maximum input amounts. Nothing here checks that the bounds are ordered or that the
 * preset amounts lie between them; that is left to callers.
 */
package com.torsanix.model.e_card_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class ExchangeMoneyBean extends BaseEntity{
    /**
     * Package-private rather than private, so code in this package can read it without the getter.
     */
    ExchangeMoneyEntity data;

    public ExchangeMoneyEntity getData() {
        return data;
    }

    public void setData(ExchangeMoneyEntity data) {
        this.data = data;
    }

    public static class ExchangeMoneyEntity{
        double ecardTotalMoney;
        /**
         * A boxed Double list, so an element can be null, and unboxing such an element in
         * arithmetic throws NullPointerException.
         */
        List<Double> moneys;
        double minInputMoney;
        double maxInputMoney;

        public double getEcardTotalMoney() {
            return ecardTotalMoney;
        }

        public void setEcardTotalMoney(double ecardTotalMoney) {
            this.ecardTotalMoney = ecardTotalMoney;
        }

        public List<Double> getMoneys() {
            return moneys;
        }

        public void setMoneys(List<Double> moneys) {
            this.moneys = moneys;
        }

        public double getMinInputMoney() {
            return minInputMoney;
        }

        public void setMinInputMoney(double minInputMoney) {
            this.minInputMoney = minInputMoney;
        }

        public double getMaxInputMoney() {
            return maxInputMoney;
        }

        public void setMaxInputMoney(double maxInputMoney) {
            this.maxInputMoney = maxInputMoney;
        }
    }
}
