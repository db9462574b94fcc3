/*
 * Holds three shop counts (month, today and total) alongside a list of per-applicant records. Each
 * record mixes identity fields, contact details and a checked flag. The counts are separate ints
 * and are not derived from the list's size, so they can disagree with it. Getters return fields as
 * set, and the list is shared by reference.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class MyAgencyListBean {

    /**
     * The three counts default to 0 when never set.
     */
    private int monthShop;
    private int todayShop;
    private int totalShop;
    /**
     * Null until set, so a missing list and an empty one are different states for callers.
     */
    private List<CloudShopAgencyAppInfoResBean> cloudShopAgencyAppInfoRes;

    public int getMonthShop() {
        return monthShop;
    }

    public void setMonthShop(int monthShop) {
        this.monthShop = monthShop;
    }

    public int getTodayShop() {
        return todayShop;
    }

    public void setTodayShop(int todayShop) {
        this.todayShop = todayShop;
    }

    public int getTotalShop() {
        return totalShop;
    }

    public void setTotalShop(int totalShop) {
        this.totalShop = totalShop;
    }

    public List<CloudShopAgencyAppInfoResBean> getCloudShopAgencyAppInfoRes() {
        return cloudShopAgencyAppInfoRes;
    }

    public void setCloudShopAgencyAppInfoRes(List<CloudShopAgencyAppInfoResBean> cloudShopAgencyAppInfoRes) {
        this.cloudShopAgencyAppInfoRes = cloudShopAgencyAppInfoRes;
    }

    /**
     * Static nested record whose field declarations are interleaved with its accessors, so the
     * full field set is spread through the class body.
     */
    public static class CloudShopAgencyAppInfoResBean {

        private String cloudShopRelationId;
        private String accountLogo;
        private String name;
        private String userId;
        /**
         * applyDate is an unparsed string, so any ordering or date formatting is up to the caller.
         */
        private String applyDate;
        private String weChatNo;
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }



        public String getWeChatNo() {
            return weChatNo;
        }

        public void setWeChatNo(String weChatNo) {
            this.weChatNo = weChatNo;
        }

        private String shopId;
        /**
         * The accessors follow the boolean bean pattern isCheck()/setCheck(), so the bean property
         * name is check while the field name is isCheck. Code that binds by field sees a different
         * name from code that binds by property.
         */
        private boolean isCheck;  // check 是否已店主邀请的形式加入云店的云店
        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            // No this. is needed because the parameter is named check and does not shadow the
            // field isCheck.
            isCheck = check;
        }

        public String getAccountLogo() {
            return accountLogo;
        }

        public void setAccountLogo(String accountLogo) {
            this.accountLogo = accountLogo;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public String getCloudShopRelationId() {
            return cloudShopRelationId;
        }

        public void setCloudShopRelationId(String cloudShopRelationId) {
            this.cloudShopRelationId = cloudShopRelationId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
