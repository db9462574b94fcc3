package com.torsanix.model.cart_entity;

public class CartDataBean {

    private CartBean data;
    private String result;
    private String desc;

    public CartBean getData() {
        return data;
    }

    public void setData(CartBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
