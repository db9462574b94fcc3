/*
 * Describes one large activity block: a Title header, an ActProduct product strip, a PieceActivity
 * area of activity lists, and a bottom banner of type HomeV2Bean.Banner. The outer class and its
 * three static nested types are plain holders, and no member computes or validates anything.
 * Decisions built from these values, such as colors, margins and flags stored as strings, are made
 * by the code that reads them. Title carries the timing values and jump data, ActProduct the
 * background settings and products, and PieceActivity the margins, padding and ActivityBean lists.
 */
package com.torsanix.model.home_entity;

import java.util.List;

public class SquareActivityBigV2Bean {
    Title titleInfo;
    ActProduct actProList;
    PieceActivity actContent;
    HomeV2Bean.Banner bottomBanner;

    public Title getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(Title titleInfo) {
        this.titleInfo = titleInfo;
    }

    public ActProduct getActProList() {
        return actProList;
    }

    public void setActProList(ActProduct actProList) {
        this.actProList = actProList;
    }

    public PieceActivity getActContent() {
        return actContent;
    }

    public void setActContent(PieceActivity actContent) {
        this.actContent = actContent;
    }

    public HomeV2Bean.Banner getBottomBanner() {
        return bottomBanner;
    }

    public void setBottomBanner(HomeV2Bean.Banner bottomBanner) {
        this.bottomBanner = bottomBanner;
    }

    /**
     * No unit conversion happens here: startTime, endTime and currentTime are returned exactly as
     * stored, and all three read 0 if absent. Callers must compare them to decide whether the
     * activity has begun or ended.
     */
    public static class Title {
        String activityId;
        long startTime;//开始时间
        long endTime;//结束时间
        /**
         * 当前时间
         */
        long currentTime;
        /**
         * 标题的图片
         */
        String titleImg;
        /**
         * 更多
         */
        String moreUrl;
        /**
         * 标题高度类型
         */
        String titleHeightType;


        /**
         * 跳转类型
         */
        private String jumpType;
        /**
         * 跳转必需品：【绝对url地址，产品Id，分类Id】
         */
        private List<String> params;
        /**
         * Declared after the private jump fields but, like the other package-private fields, read
         * outside the package only through its accessor pair.
         */
        String moreImg;

        public String getMoreImg() {
            return moreImg;
        }

        public void setMoreImg(String moreImg) {
            this.moreImg = moreImg;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        /**
         * Returns the stored list itself without copying. Callers that index into it must check
         * for null and for fewer elements than the jump type needs.
         */
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        /**
         * activityId is a string identifier; it is not tied to the time fields by any check here.
         */
        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public String getTitleHeightType() {
            return titleHeightType;
        }

        public void setTitleHeightType(String titleHeightType) {
            this.titleHeightType = titleHeightType;
        }
    }

    /**
     * Holds the strip's background color and its use-background flag as strings, plus the product
     * list.
     */
    public static class ActProduct {
        /**
         * 背景色
         */
        String backgroundColor;
        /**
         * 是否使用背景颜色
         */
        String useBgFlag;

        /**
         * Package-private; outside the package it is reached only through getzData and setzData.
         */
        List<SquareGoodV2Bean> zData;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        /**
         * Returns the stored list itself, so a caller's changes to it affect this strip.
         */
        public List<SquareGoodV2Bean> getzData() {
            return zData;
        }

        public void setzData(List<SquareGoodV2Bean> zData) {
            this.zData = zData;
        }

        public String getUseBgFlag() {
            return useBgFlag;
        }

        public void setUseBgFlag(String useBgFlag) {
            this.useBgFlag = useBgFlag;
        }
    }

    /**
     * Margin and padding sizes are floats with no unit fixed in this code and read 0.0f when
     * absent. noMarginTop and paddingColor are strings and stay null.
     */
    public static class PieceActivity {
        /**
         * 活动的背景颜色
         */
        String backgroundColor;
        /**
         * 离活动边距的大小
         */
        float marginLR;
        /**
         * 活动横纵向边距的大小
         */
        float paddingLR;
        /**
         * 没有上边距（当中间横条标题没有图片的时候，最外面的Item无顶部边距）
         */
        String noMarginTop;
        /**
         * 边距颜色
         */
        String paddingColor;

        /** 记录以特殊专题形式出现的活动 */
        List<ActivityBean> specialActList;

        /**
         * Kept apart from actList, so reading one list never includes the entries of the other.
         */
        public List<ActivityBean> getSpecialActList() {
            return specialActList;
        }

        public void setSpecialActList(List<ActivityBean> specialActList) {
            this.specialActList = specialActList;
        }

        public String getNoMarginTop() {
            return noMarginTop;
        }

        public void setNoMarginTop(String noMarginTop) {
            this.noMarginTop = noMarginTop;
        }

        /**
         * The outer list groups inner lists of ActivityBean. Inner lists may differ in length or
         * be empty, and either level can be null when absent. Although it is declared after some
         * accessors, it is an ordinary package-private field.
         */
        List<List<ActivityBean>> actList;

        /**
         * Returns the nested list itself without copying, so changes made by a caller affect this
         * bean.
         */
        public List<List<ActivityBean>> getActList() {
            return actList;
        }

        public void setActList(List<List<ActivityBean>> actList) {
            this.actList = actList;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public float getMarginLR() {
            return marginLR;
        }

        public void setMarginLR(float marginLR) {
            this.marginLR = marginLR;
        }

        public float getPaddingLR() {
            return paddingLR;
        }

        public void setPaddingLR(float paddingLR) {
            this.paddingLR = paddingLR;
        }

        public String getPaddingColor() {
            return paddingColor;
        }

        public void setPaddingColor(String paddingColor) {
            this.paddingColor = paddingColor;
        }
    }
}
