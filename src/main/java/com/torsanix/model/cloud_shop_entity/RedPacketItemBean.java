/*
 * One red packet entry with user logo, user name, creation time, status and amount, all Strings
 * that stay null until set; status is free text here, so any state check is a string comparison
 * done by the caller.
 */
package com.torsanix.model.cloud_shop_entity;

public class RedPacketItemBean {

    private String userLogo;
    private String userName;
    private String createTime;
    private String status;
    private String amount;

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
