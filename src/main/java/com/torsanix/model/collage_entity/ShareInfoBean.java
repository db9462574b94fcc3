/*
 * Holds a generic list of type T alongside an activity record and a share-info object from
 * ProductDetailBean. The nested types form a tree: ActivityInfoBean carries prices, ids, a
 * SaleEarningAreaBean and a list of ActivityPeoplesBean entries. Nearly every member is a plain
 * accessor that stores or returns what it is given, nulls included, so no field has a default
 * beyond the Java zero values and isDetailShare's false. Three getters compute rather than copy:
 * getShowPrice picks which price to show, isShowMiddleLinePrice decides whether the market price
 * is shown, and getRemainTime clamps negative times to zero.
 */
package com.torsanix.model.collage_entity;

import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;

import java.util.List;

/**
 * 分享
 */

public class ShareInfoBean<T> {

    private ActivityInfoBean activityInfo;
    /**
     * Public as well as exposed through getBean/setBean, so callers may read or replace the list
     * directly. The element type T is fixed by whoever creates the instance.
     */
    public List<T> bean;
    /**
     * Typed as ProductDetailBean's nested ShareInfo class, so this holder shares that class with
     * product details rather than defining its own.
     */
    private ProductDetailBean.ShareInfo shareInfo;

    public ProductDetailBean.ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ProductDetailBean.ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfoBean activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen by this
     * holder too.
     */
    public List<T> getBean() {
        return bean;
    }

    public void setBean(List<T> bean) {
        this.bean = bean;
    }


    /**
     * Prices are held as doubles and ids and type codes as strings. Two derived getters near the
     * end turn the prices into display decisions.
     */
    public static class ActivityInfoBean {

        private String activityDesc;
        private String saleEarning;
        private String shopName;
        private String ruleUrl;
        private double couponPrice;
        private String shopType;
        private String grouponSaleType;
        private double marketPrice;
        private String shopId;
        private String activityId;
        private double activityPrice;
        private double price;
        private String agentShopId;
        private String productIcon;
        private String productId;
        private String productName;
        /**
         * Null until setSaleEarningArea is called.
         */
        private SaleEarningAreaBean saleEarningArea;
        private String saleType;
        /**
         * Null until setActivityPeoples is called, so readers must handle a missing list as well
         * as an empty one.
         */
        private List<ActivityPeoplesBean> activityPeoples;
        /**
         * Public field starting at false, changed by direct assignment since it has no accessor
         * pair.
         */
        public boolean isDetailShare=false;

        public String getActivityDesc() {
            return activityDesc;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public String getSaleEarning() {
            return saleEarning;
        }

        public void setSaleEarning(String saleEarning) {
            this.saleEarning = saleEarning;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getRuleUrl() {
            return ruleUrl;
        }

        public void setRuleUrl(String ruleUrl) {
            this.ruleUrl = ruleUrl;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getShopType() {
            return shopType;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        public String getGrouponSaleType() {
            return grouponSaleType;
        }

        public void setGrouponSaleType(String grouponSaleType) {
            this.grouponSaleType = grouponSaleType;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public double getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getAgentShopId() {
            return agentShopId;
        }

        public void setAgentShopId(String agentShopId) {
            this.agentShopId = agentShopId;
        }

        public String getProductIcon() {
            return productIcon;
        }

        public void setProductIcon(String productIcon) {
            this.productIcon = productIcon;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public SaleEarningAreaBean getSaleEarningArea() {
            return saleEarningArea;
        }

        public void setSaleEarningArea(SaleEarningAreaBean saleEarningArea) {
            this.saleEarningArea = saleEarningArea;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public List<ActivityPeoplesBean> getActivityPeoples() {
            return activityPeoples;
        }

        public void setActivityPeoples(List<ActivityPeoplesBean> activityPeoples) {
            this.activityPeoples = activityPeoples;
        }

        // activity price when it is set, otherwise the regular price
        public double getShowPrice() {
            // A tolerance of 0.00001 is used instead of > 0, so a tiny floating-point residue
            // counts as unset, and so do zero and negatives. Example: activityPrice 0.0 and price
            // 19.9 gives 19.9, while activityPrice 9.9 gives 9.9. price itself is not checked, so
            // 0.0 comes back when neither was set.
            if (activityPrice > 0.00001) {
                return activityPrice;
            }
            return price;
        }

        /**
         * Uses the same 0.00001 threshold as getShowPrice, so a zero or negative marketPrice means
         * no middle-line price. Example: 29.9 gives true and 0.0 gives false. It does not compare
         * marketPrice with the shown price.
         */
        public boolean isShowMiddleLinePrice() {
            return marketPrice > 0.00001;
        }

        /**
         * Counts are ints, countdown and remaining times are longs, and endTime is kept as a
         * string. Of all these values, only remainTime is changed when read.
         */
        public static class SaleEarningAreaBean {

            private String freeTakeId;
            /**
             * Returned as stored. Unlike remainTime it is not clamped, so a negative value reaches
             * callers unchanged.
             */
            private long userReceiveCountdownTime;
            private int invitePeoples;
            private int invitedPeoples;
            private long remainTime;
            private String activityId;
            private int activityPeople;
            private int activitySales;
            private String description;
            private String endTime;
            private int peopleGrouponNum;

            public String getFreeTakeId() {
                return freeTakeId;
            }

            public void setFreeTakeId(String freeTakeId) {
                this.freeTakeId = freeTakeId;
            }

            public long getUserReceiveCountdownTime() {
                return userReceiveCountdownTime;
            }

            public void setUserReceiveCountdownTime(long userReceiveCountdownTime) {
                this.userReceiveCountdownTime = userReceiveCountdownTime;
            }

            public int getInvitePeoples() {
                return invitePeoples;
            }

            public void setInvitePeoples(int invitePeoples) {
                this.invitePeoples = invitePeoples;
            }

            public int getInvitedPeoples() {
                return invitedPeoples;
            }

            public void setInvitedPeoples(int invitedPeoples) {
                this.invitedPeoples = invitedPeoples;
            }

            public long getRemainTime() {
                // Negative stored values read back as 0, so callers always get a remaining time of
                // zero or more, while the field keeps the raw value. Example: setRemainTime(-500)
                // then getRemainTime() gives 0, and setRemainTime(1200) gives 1200.
                if (remainTime<0){
                    return 0;
                }
                return remainTime;
            }

            public void setRemainTime(long remainTime) {
                this.remainTime = remainTime;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public int getActivityPeople() {
                return activityPeople;
            }

            public void setActivityPeople(int activityPeople) {
                this.activityPeople = activityPeople;
            }

            public int getActivitySales() {
                return activitySales;
            }

            public void setActivitySales(int activitySales) {
                this.activitySales = activitySales;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getPeopleGrouponNum() {
                return peopleGrouponNum;
            }

            public void setPeopleGrouponNum(int peopleGrouponNum) {
                this.peopleGrouponNum = peopleGrouponNum;
            }
        }

        /**
         * One entry of the activityPeoples list, pairing a head-logo string with a user name.
         */
        public static class ActivityPeoplesBean {

            private String headLogo;
            private String userName;

            public String getHeadLogo() {
                return headLogo;
            }

            public void setHeadLogo(String headLogo) {
                this.headLogo = headLogo;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
