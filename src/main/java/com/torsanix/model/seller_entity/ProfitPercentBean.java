/*
 * Holds a profit description, two warehouse profit values as strings and two profit values as
 * ints. Each is set and read independently, and nothing relates the string and int pairs.
 */
package com.torsanix.model.seller_entity;

public class ProfitPercentBean {
    private String profitDesc;
    /**
     * The warehouse values are strings while sharedProfit and shopProfit are ints, so any
     * comparison or sum between them needs parsing first.
     */
    private String warehouseShopProfit;
    private String warehouseSharedProfit;
    /**
     * The int profit fields start at 0 when never set, which the getters cannot tell apart from a
     * real zero.
     */
    private int sharedProfit;
    private int shopProfit;

    public String getProfitDesc() {
        return profitDesc;
    }

    public void setProfitDesc(String profitDesc) {
        this.profitDesc = profitDesc;
    }

    public String getWarehouseShopProfit() {
        return warehouseShopProfit;
    }

    public void setWarehouseShopProfit(String warehouseShopProfit) {
        this.warehouseShopProfit = warehouseShopProfit;
    }

    public String getWarehouseSharedProfit() {
        return warehouseSharedProfit;
    }

    public void setWarehouseSharedProfit(String warehouseSharedProfit) {
        this.warehouseSharedProfit = warehouseSharedProfit;
    }

    public int getSharedProfit() {
        return sharedProfit;
    }

    public void setSharedProfit(int sharedProfit) {
        this.sharedProfit = sharedProfit;
    }

    public int getShopProfit() {
        return shopProfit;
    }

    public void setShopProfit(int shopProfit) {
        this.shopProfit = shopProfit;
    }
}
