/*
 * Wraps a list of DistrictsBean entries, each pairing an address string with an id string;
 * everything stays null until set.
 */
package com.torsanix.model.common_entity;

import java.util.List;

public class NearDistrictsData {

    private List<NearDistrictsData.DistrictsBean> data;

    public List<NearDistrictsData.DistrictsBean> getData() {
        return data;
    }

    public void setData(List<NearDistrictsData.DistrictsBean> data) {
        this.data = data;
    }

    public static class DistrictsBean {

        private String address;
        /**
         * The id is kept as a String, so values are compared as text and no numeric parsing
         * happens here.
         */
        private String id;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
