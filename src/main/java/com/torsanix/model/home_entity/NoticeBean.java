/*
 * Implements INoticeBean with four string fields read and written through plain accessors, so it
 * can be passed wherever a notice line is expected.
 */
package com.torsanix.model.home_entity;

import com.torsanix.model.interface_entity.INoticeBean;

public class NoticeBean implements INoticeBean {

    private String noticeTitle;
    private String noticeContent;
    private String noticeLeftIcon;
    private String noticeUrl;

    public NoticeBean() {
    }

    /**
     * Sets only the content; title, left icon and url stay null, so code that reads them must
     * handle null.
     */
    public NoticeBean(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeLeftIcon() {
        return noticeLeftIcon;
    }

    public void setNoticeLeftIcon(String noticeLeftIcon) {
        this.noticeLeftIcon = noticeLeftIcon;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
