/*
 * Groups display data types: an outer holder whose only field is a HomeData, plus three nested
 * types for a banner strip, a notice strip and a mall entry's icons and colours. Banner and
 * NoticeBanner share one shape of a flag string, a background image and a zData list. They differ
 * only in element type and in NoticeBanner's extra icon. None of the nested types refers to
 * another, and every field is a plain value left null until set.
 */
package com.torsanix.model.home_entity;

import java.util.List;

public class HomeV2Bean {

    private HomeV2Bean.HomeData data;

    public HomeV2Bean.HomeData getData() {
        return data;
    }

    public void setData(HomeV2Bean.HomeData data) {
        this.data = data;
    }

    /**
     * List items are ActivityBean entries; useImgFlag is kept as a string, so any check on it
     * compares text, not a boolean.
     */
    public static class Banner {

        private String useImgFlag;
        private String backgroundImg;
        private List<ActivityBean> zData;

        public String getUseImgFlag() {
            return useImgFlag;
        }

        public void setUseImgFlag(String useImgFlag) {
            this.useImgFlag = useImgFlag;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public List<ActivityBean> getzData() {
            return zData;
        }

        public void setzData(List<ActivityBean> zData) {
            this.zData = zData;
        }
    }

    /**
     * Declares no fields, so a HomeData held by the outer bean carries no values.
     */
    public static class HomeData {
    }

    /**
     * Same layout as Banner, but its zData holds NoticeBean items, which callers can treat as
     * INoticeBean, and it adds one noticeIcon string.
     */
    public static class NoticeBanner {

        private String useImgFlag;
        private String backgroundImg;
        private String noticeIcon;
        private List<NoticeBean> zData;

        public String getUseImgFlag() {
            return useImgFlag;
        }

        public void setUseImgFlag(String useImgFlag) {
            this.useImgFlag = useImgFlag;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public String getNoticeIcon() {
            return noticeIcon;
        }

        public void setNoticeIcon(String noticeIcon) {
            this.noticeIcon = noticeIcon;
        }

        public List<NoticeBean> getzData() {
            return zData;
        }

        public void setzData(List<NoticeBean> zData) {
            this.zData = zData;
        }
    }

    /**
     * Colours and image references are all stored as raw strings; nothing here parses or checks
     * their format.
     */
    public static class MobileMallInfo {

        private String shareIcon;
        private String enterBg;
        private String iconBg;
        private String titleColor;
        private String enterColor;
        private String shareColor;

        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        public String getEnterBg() {
            return enterBg;
        }

        public void setEnterBg(String enterBg) {
            this.enterBg = enterBg;
        }

        public String getIconBg() {
            return iconBg;
        }

        public void setIconBg(String iconBg) {
            this.iconBg = iconBg;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getEnterColor() {
            return enterColor;
        }

        public void setEnterColor(String enterColor) {
            this.enterColor = enterColor;
        }

        public String getShareColor() {
            return shareColor;
        }

        public void setShareColor(String shareColor) {
            this.shareColor = shareColor;
        }
    }
}
