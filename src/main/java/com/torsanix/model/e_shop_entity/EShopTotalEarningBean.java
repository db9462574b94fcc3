/*
 * Holds a shop's total earning and total sales as doubles with plain accessors; both read 0.0
 * until set.
 */
package com.torsanix.model.e_shop_entity;

/**
 * 电子职业合计收益的Bean
 *
 */

public class EShopTotalEarningBean {
    /**
     * 作为小店的总收益
     */
    private double totalEarning;
    /**
     * 作为小店的销售额
     */
    private double totalSales;

    public double getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(double totalEarning) {
        this.totalEarning = totalEarning;
    }

    public double getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(double totalSales) {
        this.totalSales = totalSales;
    }
}
