/*
 * Carries one order's number, creation time, order amount and sale profit as four independent
 * String properties with plain getters and setters; each stays null until set.
 */
package com.torsanix.model.profit_entity;

public class WholesalerProfitBean {

    private String orderNumber;
    private String createTime;
    /**
     * Money values are kept as text, so nothing here parses, rounds or adds them. A caller that
     * sums profits must convert each string itself, and a null or non-numeric value reaches that
     * caller unchanged.
     */
    private String orderMoney;
    private String saleProfit;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getSaleProfit() {
        return saleProfit;
    }

    public void setSaleProfit(String saleProfit) {
        this.saleProfit = saleProfit;
    }
}
