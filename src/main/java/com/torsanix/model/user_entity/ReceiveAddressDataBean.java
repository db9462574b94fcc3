package com.torsanix.model.user_entity;

public class ReceiveAddressDataBean {

    private ReceiveAddressBean data;

    public ReceiveAddressBean getData() {
        return data;
    }

    public void setData(ReceiveAddressBean data) {
        this.data = data;
    }
}
