/*
 * Describes delivery options: an int typeCode, an int defaultOption and a SelfTakeInfoBean. The
 * SelfTakeInfoBean gives a location and a list of SelfTakeTimesBean entries, each with a timeDesc
 * string. Reaching a time description takes getSelfTakeInfo, then getSelfTakeTimes, then
 * getTimeDesc on each entry.
 */
package com.torsanix.model.order_entity;

import java.util.List;

public class DeliveryBean {

    /**
     * typeCode and defaultOption default to 0, so an unset value cannot be told apart from a
     * stored 0.
     */
    private int typeCode;
    /**
     * Null until set, and in that case getSelfTakeInfo().getSelfTakeTimes() throws
     * NullPointerException.
     */
    private DeliveryBean.SelfTakeInfoBean selfTakeInfo;
    private int defaultOption;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public DeliveryBean.SelfTakeInfoBean getSelfTakeInfo() {
        return selfTakeInfo;
    }

    public void setSelfTakeInfo(DeliveryBean.SelfTakeInfoBean selfTakeInfo) {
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
        private List<DeliveryBean.SelfTakeInfoBean.SelfTakeTimesBean> selfTakeTimes;

        public String getSelfTakeLocation() {
            return selfTakeLocation;
        }

        public void setSelfTakeLocation(String selfTakeLocation) {
            this.selfTakeLocation = selfTakeLocation;
        }

        public List<DeliveryBean.SelfTakeInfoBean.SelfTakeTimesBean> getSelfTakeTimes() {
            return selfTakeTimes;
        }

        public void setSelfTakeTimes(List<DeliveryBean.SelfTakeInfoBean.SelfTakeTimesBean> selfTakeTimes) {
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
}
