/*
 * Holds one message string, passed to the constructor or to setMessage; the no-argument
 * constructor leaves it null.
 */
package com.torsanix.model.common_entity;

public class SalesPromotionBean {

    private String message;

    public SalesPromotionBean() {
    }

    public SalesPromotionBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
