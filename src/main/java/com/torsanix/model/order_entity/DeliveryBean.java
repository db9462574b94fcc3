package com.torsanix.model.order_entity;

import java.util.List;

public class DeliveryBean {

    private int typeCode;
    private DeliveryBean.SelfTakeInfo selfTakeInfo;
    private int defaultOption;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public DeliveryBean.SelfTakeInfo getSelfTakeInfo() {
        return selfTakeInfo;
    }

    public void setSelfTakeInfo(DeliveryBean.SelfTakeInfo selfTakeInfo) {
        this.selfTakeInfo = selfTakeInfo;
    }

    public int getDefaultOption() {
        return defaultOption;
    }

    public void setDefaultOption(int defaultOption) {
        this.defaultOption = defaultOption;
    }

    public static class SelfTakeInfoBean {

        private String selfTakeLocation;
        private String selfTakeTimes;

        public String getSelfTakeLocation() {
            return selfTakeLocation;
        }

        public void setSelfTakeLocation(String selfTakeLocation) {
            this.selfTakeLocation = selfTakeLocation;
        }

        public String getSelfTakeTimes() {
            return selfTakeTimes;
        }

        public void setSelfTakeTimes(String selfTakeTimes) {
            this.selfTakeTimes = selfTakeTimes;
        }

        public static class SelfTakeTimesBean {

            private String timeDesc;

            public String getTimeDesc() {
                return timeDesc;
            }

            public void setTimeDesc(String timeDesc) {
                this.timeDesc = timeDesc;
            }
        }
    }

    public static class SelfTakeInfo {

        private String selfTakeLocation;
        private List<DeliveryBean.SelfTakeTimeBean> selfTakeTimes;

        public String getSelfTakeLocation() {
            return selfTakeLocation;
        }

        public void setSelfTakeLocation(String selfTakeLocation) {
            this.selfTakeLocation = selfTakeLocation;
        }

        public List<DeliveryBean.SelfTakeTimeBean> getSelfTakeTimes() {
            return selfTakeTimes;
        }

        public void setSelfTakeTimes(List<DeliveryBean.SelfTakeTimeBean> selfTakeTimes) {
            this.selfTakeTimes = selfTakeTimes;
        }
    }

    public static class SelfTakeTimeBean {

        private String timeDesc;

        public String getTimeDesc() {
            return timeDesc;
        }

        public void setTimeDesc(String timeDesc) {
            this.timeDesc = timeDesc;
        }
    }
}
