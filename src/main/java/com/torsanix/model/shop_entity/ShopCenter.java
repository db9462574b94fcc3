/*
 * Shop home-page model read and written through public fields, with static nested classes for shop
 * info, notice, activity, discounts, decoration and share info. shopId, shopName, shopLogo and
 * shopType appear both directly on ShopCenter and inside shopInfo. The two sets are separate
 * fields, and nothing here keeps them equal.
 */
package com.torsanix.model.shop_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class ShopCenter extends BaseEntity {
    public String backgroundLogo;
    public String shopLevel;
    public String shopName;
    public String shopId;
    public String shopNotice;
    public String shopType;
    public String shopLogo;

    public ShopInfoBean shopInfo;
    public NoticeBean notice;
    public ActivityBean activity;
    public List<ShopDiscountListBean> shopDiscountList;

    public static class ShopInfoBean {
        public String shopId;
        public String shopLogo;
        public String shopName;
        public String shopType;
        public String status;
        public String address;
        public String businessTime;
        /**
         * distanceStr and distance are separate fields; this class derives neither from the other.
         */
        public String distanceStr;
        public int distance;
        public DecorationInfoBean decorationInfo;
        public CommonShareInfoBean commonShareInfo;
        public String latitude;
        public String longitude;
    }

    public static class NoticeBean {
        public String noticeUrl;

        public String noticeLeftIcon;
        public String noticeId;
        public String noticeContent;

    }

    public static class ActivityBean {
        public String activityUrl;
        /**
         * open is a String, not a boolean, so readers must compare its text.
         */
        public String open;
    }

    public static class ShopDiscountListBean {

        public String discountId;
        public String discountIcon;
        public String discountContent;

    }

    public static class DecorationInfoBean {
        public String bgPhoto;
    }

    public static class CommonShareInfoBean {
        public String shareTitle;
        public String shareContent;
        public String shareLogo;
        public String shareUrl;
    }
}
