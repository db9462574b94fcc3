/*
 * Wraps one MyPersonBean under data; the field is null until setData runs.
 */
package com.torsanix.model.person_entity;

public class MyPersonDataBean {

    private MyPersonBean data;

    public MyPersonBean getData() {
        return data;
    }

    public void setData(MyPersonBean data) {
        this.data = data;
    }
}
