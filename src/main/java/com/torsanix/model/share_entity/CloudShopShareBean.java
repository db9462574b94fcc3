/*
 * Groups the four strings used for sharing a shop, namely title, content, logo and address, each
 * behind a plain getter and setter with no checks, so unset values stay null.
 */
package com.torsanix.model.share_entity;

public class CloudShopShareBean {

    private String shareTitle;
    private String shareContent;
    private String shareLogo;
    /**
     * Stored as given; nothing here checks that the text is a well-formed URL.
     */
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
