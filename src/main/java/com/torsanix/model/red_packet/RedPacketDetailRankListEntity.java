/*
 * Models a ranked red-packet listing as a list of per-period beans, each holding two lists of
 * RedPacketDetail rows and a period name. Both nested types implement Serializable, so a bean can
 * be passed through Java serialization. Every value is plain stored state with no derived or
 * validated fields.
 */
package com.torsanix.model.red_packet;

import com.torsanix.model.basic_entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RedPacketDetailRankListEntity extends BaseEntity {

    /**
     * One entry per period; null until set, and the getter returns the same list instance the
     * setter received.
     */
    private List<RedPacketDetailBean> data;

    public List<RedPacketDetailBean> getData() {
        return data;
    }

    public void setData(List<RedPacketDetailBean> data) {
        this.data = data;
    }

    public static class RedPacketDetailBean implements Serializable {

        /**
         * Shares its element type with periodsList, but the two lists are set separately and
         * nothing keeps them in step.
         */
        private List<RedPacketDetail> peridosDetailInfoList;

        private List<RedPacketDetail> periodsList;

        private String periodsName;

        public List<RedPacketDetail> getPeridosDetailInfoList() {
            return peridosDetailInfoList;
        }

        public void setPeridosDetailInfoList(List<RedPacketDetail> peridosDetailInfoList) {
            this.peridosDetailInfoList = peridosDetailInfoList;
        }

        public List<RedPacketDetail> getPeriodsList() {
            return periodsList;
        }

        public void setPeriodsList(List<RedPacketDetail> periodsList) {
            this.periodsList = periodsList;
        }

        public String getPeriodsName() {
            return periodsName;
        }

        public void setPeriodsName(String periodsName) {
            this.periodsName = periodsName;
        }
    }

    /**
     * Also Serializable, because RedPacketDetailBean holds lists of this type and serializing the
     * bean also serializes these elements.
     */
    public static class RedPacketDetail implements Serializable {

        private String warehouseName;
        private String userPhone;
        private String userIcon;
        /**
         * The amount is kept as text, so sorting or summing by it needs parsing first.
         */
        private String userAmount;

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserAmount() {
            return userAmount;
        }

        public void setUserAmount(String userAmount) {
            this.userAmount = userAmount;
        }
    }

}
