/*
 * Holds a single string under data, stored as given with no parsing.
 */
package com.torsanix.model.person_entity;

public class MyPersonShopBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
