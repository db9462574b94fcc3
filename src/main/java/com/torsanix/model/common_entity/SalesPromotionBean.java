package com.torsanix.model.common_entity;

public class SalesPromotionBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
