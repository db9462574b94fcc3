package com.torsanix.model.user_entity;

import java.util.List;

public class AddressListBean {

    private List<ReceiveAddressBean> data;

    public List<ReceiveAddressBean> getData() {
        return data;
    }

    public void setData(List<ReceiveAddressBean> data) {
        this.data = data;
    }
}
