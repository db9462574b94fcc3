package com.torsanix.model.order_entity;

public class LogisticsInfoBean {

    private String data;
    private String desc;
    private String result;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
