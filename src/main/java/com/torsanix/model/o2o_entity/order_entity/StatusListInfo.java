package com.torsanix.model.o2o_entity.order_entity;

public class StatusListInfo {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
