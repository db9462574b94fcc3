package com.torsanix.model.order_entity;

public class ReceivedBean {

    private String desc;
    private ReceivedBean.DataBean data;
    private String result;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ReceivedBean.DataBean getData() {
        return data;
    }

    public void setData(ReceivedBean.DataBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class DataBean {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
