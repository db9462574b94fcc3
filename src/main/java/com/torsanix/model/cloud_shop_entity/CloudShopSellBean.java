/*
 * Sales summary for a shop: overall earnings and order totals, earnings for the day and for the
 * month, and a list of per-order CloudShopEarningInfo records. Every total is a String and nothing
 * here sums the list, so totals and list entries are set independently and need not agree.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class CloudShopSellBean {

    private String totalEarning;
    private String totalOrders;
    private String totalEarnings;
    private String totalEarningsToDay;
    private String totalEarningsToMonth;
    /**
     * Per-order records stored by reference; null until set, and the getter returns this same
     * list.
     */
    private List<CloudShopSellBean.CloudShopEarningInfo> cloudShopEarningInfos;

    public String getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(String totalEarning) {
        this.totalEarning = totalEarning;
    }

    public String getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(String totalOrders) {
        this.totalOrders = totalOrders;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public String getTotalEarningsToDay() {
        return totalEarningsToDay;
    }

    public void setTotalEarningsToDay(String totalEarningsToDay) {
        this.totalEarningsToDay = totalEarningsToDay;
    }

    public String getTotalEarningsToMonth() {
        return totalEarningsToMonth;
    }

    public void setTotalEarningsToMonth(String totalEarningsToMonth) {
        this.totalEarningsToMonth = totalEarningsToMonth;
    }

    public List<CloudShopSellBean.CloudShopEarningInfo> getCloudShopEarningInfos() {
        return cloudShopEarningInfos;
    }

    public void setCloudShopEarningInfos(List<CloudShopSellBean.CloudShopEarningInfo> cloudShopEarningInfos) {
        this.cloudShopEarningInfos = cloudShopEarningInfos;
    }

    /**
     * One earning record with order id, finish date and amount as Strings. finishDate is text here
     * while CloudShopOrderBean.ListBean keeps a long, so copying between them needs formatting or
     * parsing.
     */
    public static class CloudShopEarningInfo {

        private String orderId;
        private String finishDate;
        private String amount;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
