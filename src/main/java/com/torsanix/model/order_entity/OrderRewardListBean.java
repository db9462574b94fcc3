/*
 * Holds one row of a reward listing: order id and status, amount, earning, creation date, and a
 * nickname and photo, each as an unparsed string.
 */
package com.torsanix.model.order_entity;

public class OrderRewardListBean {

    /**
     * Amount and earning are text, so totals across rows need each value parsed; an absent field
     * stays null rather than "0".
     */
    private String amount;
    private String orderId;
    private String orderStatus;
    private String nickName;
    /**
     * createDate is text, so sorting rows by it works only if the source format also sorts
     * correctly as a string.
     */
    private String createDate;
    private String earning;
    private String photo;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
