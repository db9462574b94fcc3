package com.torsanix.model.message_entity;

public class MessageListBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
