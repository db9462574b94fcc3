/*
 * Pairs an order code with a numeric amount; as a double, amount reads 0.0 when unset and carries
 * binary rounding, so 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.torsanix.model.order_entity;

public class RechargeOrderBean {

    private String orderCode;
    private double amount;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
