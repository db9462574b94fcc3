/*
 * Holds sales for one year: a year String plus a list of AllSaleInfoDtosBean entries. The list
 * keeps the order it was given in; nothing sorts entries by month, checks that a month appears
 * once, or adds the amounts up.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class TotalDataBean {

    private String year;
    private List<TotalDataBean.AllSaleInfoDtosBean> allSaleInfo;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<TotalDataBean.AllSaleInfoDtosBean> getAllSaleInfo() {
        return allSaleInfo;
    }

    public void setAllSaleInfo(List<TotalDataBean.AllSaleInfoDtosBean> allSaleInfo) {
        this.allSaleInfo = allSaleInfo;
    }

    /**
     * One month entry pairing a months label with an amount, both Strings, so totals across months
     * need parsing first.
     */
    public static class AllSaleInfoDtosBean {

        private String months;
        private String amount;

        public String getMonths() {
            return months;
        }

        public void setMonths(String months) {
            this.months = months;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
