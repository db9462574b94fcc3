/*
 * Wraps a single String in a data field, with a getter and a setter.
 */
package com.torsanix.model.user_entity;

public class BankNameEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
