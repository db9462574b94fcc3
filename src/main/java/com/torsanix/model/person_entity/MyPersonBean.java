/*
 * Plain getter and setter model for a user's profile: identity, order counts, level and spending
 * figures, verification and membership flags, and share details. Most fields have no access
 * modifier, so code in the same package can read or write them without the accessors; preCost
 * alone is private. Setters store values as given, with no checks.
 */
package com.torsanix.model.person_entity;

import java.util.List;

public class MyPersonBean {
    /**
     * userType is a single int, while userTypeList below holds several types as Strings; nothing
     * here keeps the two consistent.
     */
    int userType;
    String userId;
    String userName;
    String userImage;
    /**
     * The four order counts, evaluation included, are ints and read 0 when never set.
     */
    int payment;//未付款
    int receipt;//待收货
    int deliver;//待发货
    int evaluation;
    /**
     * haveRedPacket and isBindCard are String flags, while isVerified, isWhiteList, isSubWarehouse
     * and isPromoter are ints, so each must be checked in its own type.
     */
    String haveRedPacket;
    private String preCost;//预计降幅(预估的返现总金额)
    int isVerified;
    String referee;
    String salesman;
    int isSubWarehouse;
    String isBindCard;
    /**
     * expireDate is kept as a String, not as a parsed date or timestamp.
     */
    String expireDate;
    /**
     * totalCost, differCost, levelGapMoney and nextLevelMoney are Strings, so comparing or summing
     * them needs parsing first.
     */
    String totalCost;
    String differCost;
    int userLevel;
    String levelGapMoney;
    String nextLevelMoney;
    /**
     * expectedReturn and totalCash are doubles, unlike the String money fields, and read 0.0 when
     * never set.
     */
    double expectedReturn;
    double totalCash;
    int isWhiteList;
    String userNickName;
    /**
     * qrCode and the four share fields are independent Strings; nothing ties shareUrl to the
     * title, content or logo.
     */
    String qrCode;
    String shareUrl;
    String shareTitle;
    String shareContent;
    String shareLogo;
    int isPromoter;

    public List<String> getUserTypeList() {
        return userTypeList;
    }

    public void setUserTypeList(List<String> userTypeList) {
        this.userTypeList = userTypeList;
    }

    /**
     * Null until setUserTypeList runs; the getter returns the stored list itself, so changes made
     * through it show up in this bean.
     */
    List<String> userTypeList;

    public int getIsWhiteList() {
        return isWhiteList;
    }

    public void setIsWhiteList(int isWhiteList) {
        this.isWhiteList = isWhiteList;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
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

    /**
     * The getter and setter for userLevel are split around the levelGapMoney accessors; this
     * placement has no effect.
     */
    public int getUserLevel() {
        return userLevel;
    }

    public String getLevelGapMoney() {
        return levelGapMoney;
    }

    public void setLevelGapMoney(String levelGapMoney) {
        this.levelGapMoney = levelGapMoney;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getNextLevelMoney() {
        return nextLevelMoney;
    }

    public void setNextLevelMoney(String nextLevelMoney) {
        this.nextLevelMoney = nextLevelMoney;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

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

    public String getHaveRedPacket() {
        return haveRedPacket;
    }

    public void setHaveRedPacket(String haveRedPacket) {
        this.haveRedPacket = haveRedPacket;
    }

    public int getIsPromoter() {
        return isPromoter;
    }

    public void setIsPromoter(int isPromoter) {
        this.isPromoter = isPromoter;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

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

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }


    /**
     * Returns the raw double with no rounding, so 12.5 comes back as 12.5, not 12.50.
     */
    public double getExpectedReturn() {
        return expectedReturn;
    }

    public void setExpectedReturn(double expectedReturn) {
        this.expectedReturn = expectedReturn;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(double totalCash) {
        this.totalCash = totalCash;
    }



    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getDeliver() {
        return deliver;
    }

    public void setDeliver(int deliver) {
        this.deliver = deliver;
    }

    public int getReceipt() {
        return receipt;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns only the int field; it does not consult userTypeList.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * isSubWarehouse is an int flag exposed through getIsSubWarehouse, with the same get-is naming
     * as the other flags.
     */
    public int getIsSubWarehouse() {
        return isSubWarehouse;
    }

    public void setIsSubWarehouse(int isSubWarehouse) {
        this.isSubWarehouse = isSubWarehouse;
    }

    /**
     * preCost is the only private field, so, unlike the others, code outside the class can reach
     * it only through these accessors.
     */
    public String getPreCost() {
        return preCost;
    }

    public void setPreCost(String preCost) {
        this.preCost = preCost;
    }
}
