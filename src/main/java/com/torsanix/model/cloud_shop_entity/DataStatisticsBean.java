/*
 * Groups sales totals, order counts and earnings for transactions and settlements into one plain
 * value object. Each getter returns its field unchanged, and nothing here relates the fields to
 * one another.
 */
package com.torsanix.model.cloud_shop_entity;

public class DataStatisticsBean {
    /**
     * Money values are doubles, so sums built from them can carry binary rounding error (0.1 + 0.2
     * gives 0.30000000000000004).
     */
    private double totalSales;
    private int transactionOrders;
    private int settlementOrders;
    private double transactionEarning;
    private double settlementEarning;
    /**
     * totalEarning is stored on its own and is not computed from transactionEarning and
     * settlementEarning, so it reflects only what was set.
     */
    private double totalEarning;

    public double getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(double totalSales) {
        this.totalSales = totalSales;
    }

    public int getTransactionOrders() {
        return transactionOrders;
    }

    public void setTransactionOrders(int transactionOrders) {
        this.transactionOrders = transactionOrders;
    }

    public int getSettlementOrders() {
        return settlementOrders;
    }

    public void setSettlementOrders(int settlementOrders) {
        this.settlementOrders = settlementOrders;
    }

    public double getTransactionEarning() {
        return transactionEarning;
    }

    public void setTransactionEarning(double transactionEarning) {
        this.transactionEarning = transactionEarning;
    }

    public double getSettlementEarning() {
        return settlementEarning;
    }

    public void setSettlementEarning(double settlementEarning) {
        this.settlementEarning = settlementEarning;
    }

    public double getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(double totalEarning) {
        this.totalEarning = totalEarning;
    }
}
