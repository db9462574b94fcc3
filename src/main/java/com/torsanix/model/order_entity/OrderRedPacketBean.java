package com.torsanix.model.order_entity;

public class OrderRedPacketBean {

    private OrderRedPacketBean.DataBean data;
    private String result;
    private String desc;

    public OrderRedPacketBean.DataBean getData() {
        return data;
    }

    public void setData(OrderRedPacketBean.DataBean data) {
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

    public static class DataBean {

        private String needMoney;

        public String getNeedMoney() {
            return needMoney;
        }

        public void setNeedMoney(String needMoney) {
            this.needMoney = needMoney;
        }
    }
}
