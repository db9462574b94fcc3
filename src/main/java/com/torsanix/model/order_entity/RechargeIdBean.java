package com.torsanix.model.order_entity;

public class RechargeIdBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
