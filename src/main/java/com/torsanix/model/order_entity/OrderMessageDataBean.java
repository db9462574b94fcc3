package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class OrderMessageDataBean extends BaseEntity {

    private String result;
    private OrderMessageBean data;
    private String desc;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public OrderMessageBean getData() {
        return data;
    }

    public void setData(OrderMessageBean data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
