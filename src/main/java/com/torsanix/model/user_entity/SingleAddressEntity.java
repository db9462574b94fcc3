package com.torsanix.model.user_entity;

public class SingleAddressEntity {

    private String result;
    private ReceiveAddressBean data;
    private String desc;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ReceiveAddressBean getData() {
        return data;
    }

    public void setData(ReceiveAddressBean data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
