package com.eldatia.mobile_mall.greendao.entity;

/**
 * One message category ("1" notices, "2" activities, "3" orders/logistics): the newest message id
 * the app has seen and the category's notices as JSON text. The type is the key, so each category
 * has one row.
 */
public class MessageCenterBean {
    private String type;
    private String maxId;
    private String notices;

    public MessageCenterBean() {
    }

    public MessageCenterBean(String type, String maxId, String notices) {
        this.type = type;
        this.maxId = maxId;
        this.notices = notices;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public String getNotices() {
        return notices;
    }

    public void setNotices(String notices) {
        this.notices = notices;
    }
}
