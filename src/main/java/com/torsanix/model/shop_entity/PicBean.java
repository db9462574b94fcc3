package com.torsanix.model.shop_entity;

public class PicBean {

    private boolean empty;
    private String localUrl;
    private String url;
    private String realUrl;
    private String upUrl;
    private String content;

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The uploaded picture's address once it is uploaded, else the real address set by
     * setRealUrl, else the address it was loaded from.
     */
    public String getRealUrl() {
        return upUrl != null && !upUrl.isEmpty() ? upUrl : realUrl != null && !realUrl.isEmpty() ? realUrl : url;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
