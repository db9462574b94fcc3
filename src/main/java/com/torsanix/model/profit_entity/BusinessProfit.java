/*
 * Groups the profit records for one service: a code, a name and a total, plus a list of
 * ProfitListBean entries. Each entry holds one record's title, amount, time, source, profitFrom
 * and order number. All amounts and times are Strings, and the class stores them without parsing
 * or arithmetic.
 */
package com.torsanix.model.profit_entity;

import java.util.List;

public class BusinessProfit {

    private String serviceCode;
    private String serviceName;
    /**
     * Held as text and never computed from profitList here; nothing in the class sums the entries
     * or checks them against this total.
     */
    private String totalProfit;
    /**
     * Null until setProfitList is called; the list is stored and returned as given.
     */
    private List<BusinessProfit.ProfitListBean> profitList;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public List<BusinessProfit.ProfitListBean> getProfitList() {
        return profitList;
    }

    public void setProfitList(List<BusinessProfit.ProfitListBean> profitList) {
        this.profitList = profitList;
    }

    /**
     * One profit record in which every field is a String, so sorting by createTime or adding up
     * profitMoney needs parsing outside this class.
     */
    public static class ProfitListBean {

        private String profitTitle;
        /**
         * The amount as text; no numeric format is enforced, so any string is accepted.
         */
        private String profitMoney;
        private String createTime;
        private String profitSource;
        private String profitFrom;
        private String orderNum;

        public String getProfitTitle() {
            return profitTitle;
        }

        public void setProfitTitle(String profitTitle) {
            this.profitTitle = profitTitle;
        }

        public String getProfitMoney() {
            return profitMoney;
        }

        public void setProfitMoney(String profitMoney) {
            this.profitMoney = profitMoney;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getProfitSource() {
            return profitSource;
        }

        public void setProfitSource(String profitSource) {
            this.profitSource = profitSource;
        }

        public String getProfitFrom() {
            return profitFrom;
        }

        public void setProfitFrom(String profitFrom) {
            this.profitFrom = profitFrom;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }
    }
}
