/*
 * Plain getter and setter model for partner manager figures, not extending BaseEntity. Counts of
 * partners, cloud stores and cloud shops are ints, while money values, codes and the isDevelop
 * fields are Strings. Each setter stores its value as given, with no checks, and the private
 * fields are declared between the accessors rather than together.
 */
package com.torsanix.model.partner_entity;

public class PartnerManagerBean {
    public String getOwnerCopartnerPhone() {
        return ownerCopartnerPhone;
    }

    public void setOwnerCopartnerPhone(String ownerCopartnerPhone) {
        this.ownerCopartnerPhone = ownerCopartnerPhone;
    }

    /**
     * isDevelopEShop and isDevelopCloudStore are Strings rather than booleans, so callers compare
     * text values.
     */
    public String getIsDevelopEShop() {
        return isDevelopEShop;
    }

    public void setIsDevelopEShop(String isDevelopEShop) {
        this.isDevelopEShop = isDevelopEShop;
    }

    public String getIsDevelopCloudStore() {
        return isDevelopCloudStore;
    }

    public void setIsDevelopCloudStore(String isDevelopCloudStore) {
        this.isDevelopCloudStore = isDevelopCloudStore;
    }

    public String getExpectMoney() {
        return expectMoney;
    }

    public void setExpectMoney(String expectMoney) {
        this.expectMoney = expectMoney;
    }

    /**
     * Declared after its accessors; Java lets members use a field declared later in the class, so
     * this placement has no effect.
     */
    private String expectMoney;

    public String getAvailableMoney() {
        return availableMoney;
    }

    public void setAvailableMoney(String availableMoney) {
        this.availableMoney = availableMoney;
    }

    private String availableMoney;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    private String totalAmount;

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    private String invitationCode;
    /**
     * These five fields share one declaration; the accessors for ownerCopartnerPhone,
     * isDevelopEShop and isDevelopCloudStore sit at the top of the class.
     */
    private String ownerCopartnerName, ownerCopartnerInviteCode,ownerCopartnerPhone,isDevelopEShop,isDevelopCloudStore;

    public String getOwnerCopartnerName() {
        return ownerCopartnerName;
    }

    public void setOwnerCopartnerName(String ownerCopartnerName) {
        this.ownerCopartnerName = ownerCopartnerName;
    }

    public String getOwnerCopartnerInviteCode() {
        return ownerCopartnerInviteCode;
    }

    public void setOwnerCopartnerInviteCode(String ownerCopartnerInviteCode) {
        this.ownerCopartnerInviteCode = ownerCopartnerInviteCode;
    }

    /**
     * In PartnerHomeBean, copartnerToDayCount and copartnerTotalCount are Strings; here they are
     * ints and default to 0 when never set.
     */
    private int copartnerToDayCount, copartnerTotalCount;
    /**
     * Stays a String, matching copartnerTotalAmount in PartnerHomeBean.
     */
    private String copartnerTotalAmount;

    public int getCopartnerToDayCount() {
        return copartnerToDayCount;
    }

    public void setCopartnerToDayCount(int copartnerToDayCount) {
        this.copartnerToDayCount = copartnerToDayCount;
    }

    public int getCopartnerTotalCount() {
        return copartnerTotalCount;
    }

    public void setCopartnerTotalCount(int copartnerTotalCount) {
        this.copartnerTotalCount = copartnerTotalCount;
    }

    public String getCopartnerTotalAmount() {
        return copartnerTotalAmount;
    }

    public void setCopartnerTotalAmount(String copartnerTotalAmount) {
        this.copartnerTotalAmount = copartnerTotalAmount;
    }

    /**
     * The todayCloudStore, weekCloudStore and totalCloudStore ints, and the same three for
     * CloudShop, are each read and written separately; nothing keeps today at most week or week at
     * most total.
     */
    public int getTodayCloudStore() {
        return todayCloudStore;
    }

    public void setTodayCloudStore(int todayCloudStore) {
        this.todayCloudStore = todayCloudStore;
    }

    public int getWeekCloudStore() {
        return weekCloudStore;
    }

    public void setWeekCloudStore(int weekCloudStore) {
        this.weekCloudStore = weekCloudStore;
    }

    public int getTotalCloudStore() {
        return totalCloudStore;
    }

    public void setTotalCloudStore(int totalCloudStore) {
        this.totalCloudStore = totalCloudStore;
    }

    public int getTodayCloudShop() {
        return todayCloudShop;
    }

    public void setTodayCloudShop(int todayCloudShop) {
        this.todayCloudShop = todayCloudShop;
    }

    public int getWeekCloudShop() {
        return weekCloudShop;
    }

    public void setWeekCloudShop(int weekCloudShop) {
        this.weekCloudShop = weekCloudShop;
    }

    public int getTotalCloudShop() {
        return totalCloudShop;
    }

    public void setTotalCloudShop(int totalCloudShop) {
        this.totalCloudShop = totalCloudShop;
    }

    /**
     * Six int counts that are zero until set, so an unset value cannot be told apart from a real
     * zero.
     */
    private int todayCloudStore, weekCloudStore, totalCloudStore, todayCloudShop, weekCloudShop, totalCloudShop;

    /**
     * Commission values follow the same today, week and total pattern as the counts but are
     * Strings, as in PartnerHomeBean.
     */
    public String getTodayCommission() {
        return todayCommission;
    }

    public void setTodayCommission(String todayCommission) {
        this.todayCommission = todayCommission;
    }

    private String todayCommission;

    public String getWeekCommission() {
        return weekCommission;
    }

    public void setWeekCommission(String weekCommission) {
        this.weekCommission = weekCommission;
    }

    public String getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }

    /**
     * These two share one declaration; their accessors sit above.
     */
    private String weekCommission, totalCommission;
}
