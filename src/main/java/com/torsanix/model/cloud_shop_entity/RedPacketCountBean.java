/*
 * Red packet totals: amount is a double and count an int, while surplusAmount and surplusCount are
 * Strings. An unset bean therefore reports amount 0.0 and count 0 but null surplus values, so a 0
 * does not show whether the value was ever set.
 */
package com.torsanix.model.cloud_shop_entity;

public class RedPacketCountBean {

    /**
     * amount is binary floating point, so sums can drift: 0.1 + 0.2 gives 0.30000000000000004, and
     * display code has to round.
     */
    private double amount;
    private int count;
    private String surplusAmount;
    private String surplusCount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSurplusAmount() {
        return surplusAmount;
    }

    public void setSurplusAmount(String surplusAmount) {
        this.surplusAmount = surplusAmount;
    }

    public String getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(String surplusCount) {
        this.surplusCount = surplusCount;
    }
}
