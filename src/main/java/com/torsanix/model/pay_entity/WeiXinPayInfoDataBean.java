package com.torsanix.model.pay_entity;

public class WeiXinPayInfoDataBean {

    private WeiXinPayInfoBean data;

    public WeiXinPayInfoBean getData() {
        return data;
    }

    public void setData(WeiXinPayInfoBean data) {
        this.data = data;
    }
}
