/*
 * Holds balance-related values: a String isUseBalance flag, two double amounts and a payPassword
 * string. Each is read and written through its own getter and setter.
 */
package com.torsanix.model.order_entity;

public class BalanceBean {

    /**
     * A String, not a boolean, so checks on it compare text, and it may be null.
     */
    private String isUseBalance;
    private double cantakeMoney;
    private double packetMoney;
    private String payPassword;

    public String getIsUseBalance() {
        return isUseBalance;
    }

    public void setIsUseBalance(String isUseBalance) {
        this.isUseBalance = isUseBalance;
    }

    public double getCantakeMoney() {
        return cantakeMoney;
    }

    public void setCantakeMoney(double cantakeMoney) {
        this.cantakeMoney = cantakeMoney;
    }

    public double getPacketMoney() {
        return packetMoney;
    }

    public void setPacketMoney(double packetMoney) {
        this.packetMoney = packetMoney;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
