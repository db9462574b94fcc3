/*
 * Holds one message row for MessageCenterListBeanDao: fourteen stored fields in the same order as
 * the table's columns and the all-fields constructor's parameters. It also has a transient
 * itemType that only the notice lists read. Accessors assign and return fields directly, with no
 * checks or copies.
 */
package com.eldatia.mobile_mall.greendao.entity;

import java.util.List;

/**
 * One message of the message centre, keyed by the server's message id. isRead is "0" until the
 * user opens it ("1"); startTime and endTime are epoch milliseconds as text; jumpType and params
 * say which page a tap opens.
 */
public class MessageCenterListBean {
    /**
     * The primary key. It must be non-null before insert, because the column is declared NOT NULL.
     */
    private String id;
    private String type;
    private String title;
    private String content;
    private String startTime;
    private String endTime;
    /**
     * The "0" default applies only to instances from the no-arg constructor. The all-fields
     * constructor and setIsRead overwrite it, including with null, and the DAO reads a NULL column
     * back as null.
     */
    private String isRead = "0";
    private String jumpType;
    /**
     * Kept as a list in memory but stored by the DAO as one converted text column. The setter and
     * constructor keep the caller's list itself, so changing that list afterwards changes this
     * entity.
     */
    private List<String> params;
    private String logo;
    private String logisticsName;
    private String logisticsNo;
    private String productNum;
    private String expired;
    /**
     * Row kind in the notice lists (0 message, 1 time header); not stored.
     */
    public transient int itemType;

    /**
     * Leaves every field null except isRead ("0") and itemType (0).
     */
    public MessageCenterListBean() {
    }

    /**
     * The DAO's readEntity passes its columns to this constructor in this exact order. Thirteen of
     * the parameters are Strings, so a reordering compiles but scrambles fields on every read.
     */
    public MessageCenterListBean(String id, String type, String title, String content, String startTime,
                                 String endTime, String isRead, String jumpType, List<String> params,
                                 String logo, String logisticsName, String logisticsNo,
                                 String productNum, String expired) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isRead = isRead;
        this.jumpType = jumpType;
        this.params = params;
        this.logo = logo;
        this.logisticsName = logisticsName;
        this.logisticsNo = logisticsNo;
        this.productNum = productNum;
        this.expired = expired;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }
}
