/*
 * Holds an unread count and a message string; the count is a plain int with no range check, so a
 * negative value is stored as given.
 */
package com.torsanix.model.common_entity;

public class MessageBean {

    private int unReadCount;
    private String message;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
