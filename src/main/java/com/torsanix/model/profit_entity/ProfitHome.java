/*
 * Groups a service code and name with four nested records, one each for agent, business, sell and
 * wholesale figures. Every figure is kept as a String, so callers that need arithmetic or
 * comparison must parse it themselves, and nothing here checks or formats the text. The nested
 * classes are static and independent: ProfitHome only stores references to them through its
 * setters, and any of the four may be null when not set.
 */
package com.torsanix.model.profit_entity;

public class ProfitHome {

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

    public AgentBean getAgent() {
        return agent;
    }

    public void setAgent(AgentBean agent) {
        this.agent = agent;
    }

    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public SellBean getSell() {
        return sell;
    }

    public void setSell(SellBean sell) {
        this.sell = sell;
    }

    public WholesaleBean getWholesale() {
        return wholesale;
    }

    public void setWholesale(WholesaleBean wholesale) {
        this.wholesale = wholesale;
    }

    /**
     * Service code and name are separate strings with no link enforced between them.
     */
    private String serviceCode;
    private  String serviceName;
    /**
     * The four nested records; each getter returns the stored reference, so a change made through
     * it shows in this object.
     */
    private AgentBean agent;
    private BusinessBean business;
    private SellBean sell;
    private WholesaleBean wholesale;

    /**
     * Has the same three figures as the other nested classes plus an addition string, but shares
     * no supertype with them, so code cannot treat the four alike through one type.
     */
    public static class AgentBean{
        private String addition;

        public String getAddition() {
            return addition;
        }

        public void setAddition(String addition) {
            this.addition = addition;
        }

        public String getAllValue() {
            return allValue;
        }

        public void setAllValue(String allValue) {
            this.allValue = allValue;
        }

        public String getTodayThing() {
            return todayThing;
        }

        public void setTodayThing(String todayThing) {
            this.todayThing = todayThing;
        }

        public String getWeekThing() {
            return weekThing;
        }

        public void setWeekThing(String weekThing) {
            this.weekThing = weekThing;
        }

        /**
         * All three are null until set; allValue, todayThing and weekThing carry no unit or format
         * rule here.
         */
        private String allValue;
        private String todayThing;
        private String weekThing;
    }
    /**
     * Same fields and accessors as SellBean and WholesaleBean, kept as a separate type.
     */
    public static class BusinessBean{
       private String allValue;
       private String todayThing;
       private String weekThing;

        public String getAllValue() {
            return allValue;
        }

        public void setAllValue(String allValue) {
            this.allValue = allValue;
        }

        public String getTodayThing() {
            return todayThing;
        }

        public void setTodayThing(String todayThing) {
            this.todayThing = todayThing;
        }

        public String getWeekThing() {
            return weekThing;
        }

        public void setWeekThing(String weekThing) {
            this.weekThing = weekThing;
        }
    }
    /**
     * Same field set as BusinessBean; a value set on one record is not copied to another.
     */
    public static class SellBean{
        private String allValue;
        private String todayThing;
        private String weekThing;

        public String getAllValue() {
            return allValue;
        }

        public void setAllValue(String allValue) {
            this.allValue = allValue;
        }

        public String getTodayThing() {
            return todayThing;
        }

        public void setTodayThing(String todayThing) {
            this.todayThing = todayThing;
        }

        public String getWeekThing() {
            return weekThing;
        }

        public void setWeekThing(String weekThing) {
            this.weekThing = weekThing;
        }
    }
    /**
     * Only three string fields, with no addition, unlike AgentBean.
     */
    public  static  class WholesaleBean{
        private String allValue;
        private String todayThing;
        private String weekThing;

        public String getAllValue() {
            return allValue;
        }

        public void setAllValue(String allValue) {
            this.allValue = allValue;
        }

        public String getTodayThing() {
            return todayThing;
        }

        public void setTodayThing(String todayThing) {
            this.todayThing = todayThing;
        }

        public String getWeekThing() {
            return weekThing;
        }

        public void setWeekThing(String weekThing) {
            this.weekThing = weekThing;
        }
    }
}
