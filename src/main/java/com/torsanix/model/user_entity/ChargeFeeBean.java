/*
 * Holds one amount as a double, which is 0.0 until setAmount runs.
 */
package com.torsanix.model.user_entity;

public class ChargeFeeBean {

    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
