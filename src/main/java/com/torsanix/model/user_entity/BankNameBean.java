/*
 * Wraps one BankCardBean in a data field, which is read and replaced through its getter and
 * setter.
 */
package com.torsanix.model.user_entity;

public class BankNameBean {

    private BankCardBean data;

    public BankCardBean getData() {
        return data;
    }

    public void setData(BankCardBean data) {
        this.data = data;
    }
}
