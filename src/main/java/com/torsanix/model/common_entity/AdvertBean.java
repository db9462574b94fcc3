/*
 * Mutable holder for three strings, a picture URL, a link URL and a title, each read and written
 * only through its own getter and setter, with no checks or defaults beyond null.
 */
package com.torsanix.model.common_entity;

public class AdvertBean {

    private String picUrl;
    private String linkUrl;
    private String title;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
