package com.torsanix.model.interface_entity;

/**
 * A notice line shown by the scrolling notice views: its title, text, left icon and link.
 */
public interface INoticeBean {

    String getNoticeContent();

    String getNoticeLeftIcon();

    String getNoticeUrl();

    String getNoticeTitle();
}
