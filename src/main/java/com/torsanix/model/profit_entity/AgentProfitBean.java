/*
 * Holds one agent profit row as three strings: phone number, wholesalers and createTime. Every
 * value, the time included, is kept as text, so nothing is parsed or validated here.
 */
package com.torsanix.model.profit_entity;

public class AgentProfitBean {

    private String phoneNumber;
    private String wholesalers;
    private String createTime;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWholesalers() {
        return wholesalers;
    }

    public void setWholesalers(String wholesalers) {
        this.wholesalers = wholesalers;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
