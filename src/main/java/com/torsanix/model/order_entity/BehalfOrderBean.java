package com.torsanix.model.order_entity;

public class BehalfOrderBean {

    private BehalfOrderBean.DataBean data;

    public BehalfOrderBean.DataBean getData() {
        return data;
    }

    public void setData(BehalfOrderBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String orderId;
    }
}
