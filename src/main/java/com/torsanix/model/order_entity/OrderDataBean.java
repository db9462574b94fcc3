package com.torsanix.model.order_entity;

public class OrderDataBean {

    private OrderBean data;
    private String result;

    public OrderBean getData() {
        return data;
    }

    public void setData(OrderBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
