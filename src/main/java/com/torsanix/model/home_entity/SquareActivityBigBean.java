/*
 * Holds one block of square content: a list of SquareGood items, a list of SquareActivity entries,
 * a title url and a list of AdvertBean banners. The lists are stored by reference as given and
 * default to null, so callers check them before iterating.
 */
package com.torsanix.model.home_entity;

import com.torsanix.model.common_entity.AdvertBean;
import java.util.List;

public class SquareActivityBigBean {

    private List<SquareGood> squareGoodList;
    private List<SquareActivityBigBean.SquareActivity> squareActivityList;
    /**
     * A single url string rather than a list, unlike the other three fields.
     */
    private String squareTitleUrl;
    private List<AdvertBean> squareBannerList;

    public List<SquareGood> getSquareGoodList() {
        return squareGoodList;
    }

    public void setSquareGoodList(List<SquareGood> squareGoodList) {
        this.squareGoodList = squareGoodList;
    }

    public List<SquareActivityBigBean.SquareActivity> getSquareActivityList() {
        return squareActivityList;
    }

    public void setSquareActivityList(List<SquareActivityBigBean.SquareActivity> squareActivityList) {
        this.squareActivityList = squareActivityList;
    }

    public String getSquareTitleUrl() {
        return squareTitleUrl;
    }

    public void setSquareTitleUrl(String squareTitleUrl) {
        this.squareTitleUrl = squareTitleUrl;
    }

    public List<AdvertBean> getSquareBannerList() {
        return squareBannerList;
    }

    public void setSquareBannerList(List<AdvertBean> squareBannerList) {
        this.squareBannerList = squareBannerList;
    }

    /**
     * Each entry keeps an icon, title, url and id as strings; SquareGood carries the same
     * activityTitle, activityUrl and activityId fields plus price data.
     */
    public static class SquareActivity {

        private String activityIcon;
        private String activityTitle;
        private String activityUrl;
        /**
         * activityId is a string, so ids compare with equals, not ==.
         */
        private String activityId;

        public String getActivityIcon() {
            return activityIcon;
        }

        public void setActivityIcon(String activityIcon) {
            this.activityIcon = activityIcon;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }
}
