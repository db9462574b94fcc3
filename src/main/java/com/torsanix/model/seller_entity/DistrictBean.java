/*
 * Wraps a list of districts, each with a name and a record id, in the base entity. The list and
 * both strings are stored as given.
 */
package com.torsanix.model.seller_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class DistrictBean extends BaseEntity {
    /**
     * Public and also reachable through getData and setData; both routes touch this same field.
     */
    public List<DistrictDataBean> data;

    public List<DistrictDataBean> getData() {
        return data;
    }

    public void setData(List<DistrictDataBean> data) {
        this.data = data;
    }

    public static class DistrictDataBean{
        private String districtName;
        private String recId;

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getRecId() {
            return recId;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }
    }
}
