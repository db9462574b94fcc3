/*
 * Models a three-level place tree: the outer bean holds a result string and a list of
 * ProvinceInfo, each province holds a list of CityInfo, and each city holds a list of AreaInfo.
 * Each level carries its own name and id strings, so a caller walks getData, then getCityList,
 * then getAreaList to reach an area. Every list stays null until set, so each level needs a null
 * check before iterating.
 */
package com.torsanix.model.common_entity;

import java.util.List;

public class PlaceInfoBean {

    /**
     * Kept apart from data; nothing in this class ties a particular result value to whether data
     * is filled.
     */
    private String result;
    private List<PlaceInfoBean.ProvinceInfo> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<PlaceInfoBean.ProvinceInfo> getData() {
        return data;
    }

    public void setData(List<PlaceInfoBean.ProvinceInfo> data) {
        this.data = data;
    }

    /**
     * Innermost level of the tree; AreaInfo holds only a name and id and no further children.
     */
    public static class AreaInfo {

        private String areaName;
        private String areaId;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }
    }

    public static class CityInfo {

        private String cityName;
        private String cityId;
        /**
         * Null until setAreaList; the getter returns the stored list itself.
         */
        private List<PlaceInfoBean.AreaInfo> areaList;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public List<PlaceInfoBean.AreaInfo> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<PlaceInfoBean.AreaInfo> areaList) {
            this.areaList = areaList;
        }
    }

    /**
     * Top level of the tree and the element type of the outer data list.
     */
    public static class ProvinceInfo {

        private String provinceName;
        private List<PlaceInfoBean.CityInfo> cityList;
        private String provinceId;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public List<PlaceInfoBean.CityInfo> getCityList() {
            return cityList;
        }

        public void setCityList(List<PlaceInfoBean.CityInfo> cityList) {
            this.cityList = cityList;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }
    }
}
