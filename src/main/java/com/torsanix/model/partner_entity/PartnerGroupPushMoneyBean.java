/*
 * Holds a total, totalCPS, a statistics time and a list of DetailsBean rows, each with a name, a
 * turnover and a cps value, all strings.
 */
package com.torsanix.model.partner_entity;

import java.util.List;

public class PartnerGroupPushMoneyBean {

    private String totalCPS;
    private String statisticalTime;
    /**
     * Nothing keeps totalCPS equal to the sum of the rows' cps values; each is stored as given, so
     * the two can differ.
     */
    private List<PartnerGroupPushMoneyBean.DetailsBean> details;

    public String getTotalCPS() {
        return totalCPS;
    }

    public void setTotalCPS(String totalCPS) {
        this.totalCPS = totalCPS;
    }

    public String getStatisticalTime() {
        return statisticalTime;
    }

    public void setStatisticalTime(String statisticalTime) {
        this.statisticalTime = statisticalTime;
    }

    public List<PartnerGroupPushMoneyBean.DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<PartnerGroupPushMoneyBean.DetailsBean> details) {
        this.details = details;
    }

    /**
     * One named row; turnover and cps are text and must be parsed before comparing, because string
     * order puts "10" before "9".
     */
    public static class DetailsBean {

        private String turnover;
        private String cps;
        private String name;

        public String getTurnover() {
            return turnover;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public String getCps() {
            return cps;
        }

        public void setCps(String cps) {
            this.cps = cps;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
