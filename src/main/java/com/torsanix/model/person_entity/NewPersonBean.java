/*
 * Groups a user's account amounts, level progress, pending-order counts and profile into one bean
 * built from four nested holder classes. The getters for those four nested beans create and store
 * an empty instance whenever the field is null, so callers can chain calls such as
 * getLevelInfo().getUserLevel() without null checks, and values set on the returned object stay in
 * this bean. UserInfoBean adds role queries that scan its list of type strings. Its share info is
 * not created on demand and can come back null.
 */
package com.torsanix.model.person_entity;

import java.util.ArrayList;
import java.util.List;

public class NewPersonBean{
    /**
     * Stays null until setAccount is called or getAccountInfo first runs; there is no getter named
     * getAccount.
     */
    private AccountBean account;
    /**
     * Starts false. The accessor pair is isIsBindCard and setIsBindCard, following the field name
     * that already carries the "is" prefix.
     */
    private boolean isBindCard;
    private LevelInfoBean levelInfo;
    private OrderInfoBean orderInfo;
    private UserInfoBean userInfo;

    /**
     * Never returns null. After setAccount(null), the next call builds a fresh empty AccountBean
     * whose two strings are null, and stores it.
     */
    public AccountBean getAccountInfo() {
        if (account == null) {
            account = new AccountBean();
        }
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public boolean isIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(boolean isBindCard) {
        this.isBindCard = isBindCard;
    }

    /**
     * Same lazy pattern as getAccountInfo: the first call on a null field stores a new
     * LevelInfoBean, so later calls return that same object.
     */
    public LevelInfoBean getLevelInfo() {
        if (levelInfo == null) {
            levelInfo = new LevelInfoBean();
        }
        return levelInfo;
    }

    public void setLevelInfo(LevelInfoBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    /**
     * Lazily creates the order counts. A new OrderInfoBean reports 0 for every count until its
     * setters run.
     */
    public OrderInfoBean getOrderInfo() {
        if (orderInfo == null) {
            orderInfo = new OrderInfoBean();
        }
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Lazily creates the profile. A fresh UserInfoBean has an empty type list, so getUserType on
     * it yields 1 and both warehouse checks yield false.
     */
    public UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Both amounts are kept as the strings given; nothing here parses or formats them, so any
     * arithmetic belongs to the caller.
     */
    public static class AccountBean {
        private String expectedReturn;
        private String totalCash;

        public String getExpectedReturn() {
            return expectedReturn;
        }

        public void setExpectedReturn(String expectedReturn) {
            this.expectedReturn = expectedReturn;
        }

        public String getTotalCash() {
            return totalCash;
        }

        public void setTotalCash(String totalCash) {
            this.totalCash = totalCash;
        }
    }

    /**
     * Every money figure and the expiry date are stored as unparsed strings. Only userLevel is
     * numeric, and it defaults to 0 when never set.
     */
    public static class LevelInfoBean {
        private String differCost;
        private String expireDate;
        private String levelGapMoney;
        private String nextLevelMoney;
        private String preCost;
        private String totalCost;
        private int userLevel;

        public String getDifferCost() {
            return differCost;
        }

        public void setDifferCost(String differCost) {
            this.differCost = differCost;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getLevelGapMoney() {
            return levelGapMoney;
        }

        public void setLevelGapMoney(String levelGapMoney) {
            this.levelGapMoney = levelGapMoney;
        }

        public String getNextLevelMoney() {
            return nextLevelMoney;
        }

        public void setNextLevelMoney(String nextLevelMoney) {
            this.nextLevelMoney = nextLevelMoney;
        }

        public String getPreCost() {
            return preCost;
        }

        public void setPreCost(String preCost) {
            this.preCost = preCost;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }
    }

    /**
     * Each count is a plain int that defaults to 0, so an unset count and a real zero look the
     * same.
     */
    public static class OrderInfoBean {
        private int waitDelivery;
        private int waitEval;
        private int waitPay;
        private int waitShare;
        private int waitTake;

        public int getWaitDelivery() {
            return waitDelivery;
        }

        public void setWaitDelivery(int waitDelivery) {
            this.waitDelivery = waitDelivery;
        }

        public int getWaitEval() {
            return waitEval;
        }

        public void setWaitEval(int waitEval) {
            this.waitEval = waitEval;
        }

        public int getWaitPay() {
            return waitPay;
        }

        public void setWaitPay(int waitPay) {
            this.waitPay = waitPay;
        }

        public int getWaitShare() {
            return waitShare;
        }

        public void setWaitShare(int waitShare) {
            this.waitShare = waitShare;
        }

        public int getWaitTake() {
            return waitTake;
        }

        public void setWaitTake(int waitTake) {
            this.waitTake = waitTake;
        }
    }

    public static class UserInfoBean {

        /**
         * Both flags are ints rather than booleans, and nothing in this class interprets their
         * values.
         */
        private int isVerified;
        private int isWhiteList;
        private String referee;
        private String salesman;
        /**
         * Unlike the outer bean's nested objects, this field gets no lazy creation; check
         * getShareInfo for null before use.
         */
        private ShareInfoBean shareInfo;
        private String userImage;
        private String userName;
        private String userNickName;
        private List<String> userTypeList;

        public int getIsVerified() {
            return isVerified;
        }

        public void setIsVerified(int isVerified) {
            this.isVerified = isVerified;
        }

        public int getIsWhiteList() {
            return isWhiteList;
        }

        public void setIsWhiteList(int isWhiteList) {
            this.isWhiteList = isWhiteList;
        }

        public String getReferee() {
            return referee;
        }

        public void setReferee(String referee) {
            this.referee = referee;
        }

        public String getSalesman() {
            return salesman;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }

        public ShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(ShareInfoBean shareInfo) {
            this.shareInfo = shareInfo;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding to the result changes this
         * bean. A null field is replaced by an empty ArrayList first.
         */
        public List<String> getUserTypeList() {
            if (userTypeList == null) {
                userTypeList = new ArrayList<>();
            }
            return userTypeList;
        }

        /**
         * Keeps the caller's list reference as is. Null is accepted and turns into an empty list
         * on the next getUserTypeList call.
         */
        public void setUserTypeList(List<String> userType) {
            this.userTypeList = userType;
        }

        /**
         * Reads the list of the bean passed in, not this one, so that bean must be non-null. It
         * returns the first entry equal to "1" or "2" as an int, in list order: for ["warehouse",
         * "2", "1"] the result is 2, because "2" is met before "1".
         */
        public int getUserType(UserInfoBean bean) {   //此时可能为多角色
            for (String userTypeBean : bean.getUserTypeList()) {
                if ("1".equals(userTypeBean)) {
                    return Integer.parseInt(userTypeBean);
                }
                if ("2".equals(userTypeBean)) {
                    return Integer.parseInt(userTypeBean);
                }
            }
            // Reached when no entry is "1" or "2", including an empty or never-set list, so 1
            // doubles as the default.
            return 1;
        }

        /**
         * Uses an exact, case-sensitive List.contains match. The check is independent of
         * isWarehouse, so both can be true when the list holds both strings.
         */
        public boolean isSubWarehouse() {//是否为子仓,是否为总仓
            return getUserTypeList().contains("subWarehouse");
        }

        public boolean isWarehouse() {
            return getUserTypeList().contains("warehouse");
        }

        /**
         * Plain holder for the share strings; none of them gets a default value.
         */
        public static class ShareInfoBean {

            private String qrCode;
            private String shareContent;
            private String shareLogo;
            private String shareTitle;
            private String shareUrl;

            public String getQrCode() {
                return qrCode;
            }

            public void setQrCode(String qrCode) {
                this.qrCode = qrCode;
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

            public String getShareTitle() {
                return shareTitle;
            }

            public void setShareTitle(String shareTitle) {
                this.shareTitle = shareTitle;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }
        }
    }
}
