package com.torsanix.model.shop_entity;

public class ShopMessageDataBean {

    private ShopMessageBean data;
    private String result;
    private String desc;

    public ShopMessageBean getData() {
        return data;
    }

    public void setData(ShopMessageBean data) {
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
