/*
 * Holds one commission record: tips text, amount, origin, order number and creation time, all kept
 * as unparsed strings.
 */
package com.torsanix.model.partner_entity;

public class LadderRewardBean {

    private String commissionTips;
    /**
     * Amount stays text, so summing several records means parsing each one, and a null amount from
     * an absent field must be handled before parsing.
     */
    private String amount;
    private String commissionOrigin;
    private String orderNo;
    /**
     * The creation time is a string in whatever format the source sends; no conversion happens
     * here.
     */
    private String commissionCreateTime;

    public String getCommissionTips() {
        return commissionTips;
    }

    public void setCommissionTips(String commissionTips) {
        this.commissionTips = commissionTips;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCommissionOrigin() {
        return commissionOrigin;
    }

    public void setCommissionOrigin(String commissionOrigin) {
        this.commissionOrigin = commissionOrigin;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCommissionCreateTime() {
        return commissionCreateTime;
    }

    public void setCommissionCreateTime(String commissionCreateTime) {
        this.commissionCreateTime = commissionCreateTime;
    }
}
