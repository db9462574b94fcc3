package com.torsanix.model.pay_entity;

public class PayInfoDataBean {

    private PayInfoBean data;

    public PayInfoBean getData() {
        return data;
    }

    public void setData(PayInfoBean data) {
        this.data = data;
    }
}
