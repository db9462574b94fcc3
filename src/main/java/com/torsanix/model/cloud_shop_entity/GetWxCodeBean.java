package com.torsanix.model.cloud_shop_entity;

public class GetWxCodeBean {

    private String data;
    private String desc;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
