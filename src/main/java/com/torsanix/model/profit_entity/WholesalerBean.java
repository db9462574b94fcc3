/*
 * Holds one row with a timestamp, a create time string, a phone number and two money amounts, each
 * with a getter and setter.
 */
package com.torsanix.model.profit_entity;

public class WholesalerBean {

    /**
     * timestamp and createTime are stored separately and neither is derived from the other, so
     * setting one leaves the other unchanged.
     */
    private long timestamp;
    private String createTime;
    private String phoneNumber;
    /**
     * Amounts are doubles that default to 0.0.
     */
    private double saleProfit;
    private double turnover;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public double getSaleProfit() {
        return saleProfit;
    }

    public void setSaleProfit(double saleProfit) {
        this.saleProfit = saleProfit;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getTurnover() {
        return turnover;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }
}
