/*
 * Carries four store statistics (two group counts, an order count and an anticipated amount), all
 * as strings returned exactly as set. There is no parsing, default or validation, so each getter
 * yields null until its setter has run.
 */
package com.torsanix.model.cloud_shop_entity;

public class CloudStoreStatisticsBean {
    private String alreadyGroupNum;
    /**
     * The amount is text, so callers must parse it before doing arithmetic.
     */
    private String anticipateAmount;
    private String orderNum;
    private String waitingGroupNum;

    public String getAlreadyGroupNum() {
        return alreadyGroupNum;
    }

    public void setAlreadyGroupNum(String alreadyGroupNum) {
        this.alreadyGroupNum = alreadyGroupNum;
    }

    public String getAnticipateAmount() {
        return anticipateAmount;
    }

    public void setAnticipateAmount(String anticipateAmount) {
        this.anticipateAmount = anticipateAmount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getWaitingGroupNum() {
        return waitingGroupNum;
    }

    public void setWaitingGroupNum(String waitingGroupNum) {
        this.waitingGroupNum = waitingGroupNum;
    }
}
