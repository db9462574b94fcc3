/*
 * Carries a response whose data field is a plain string, alongside a nested DataBean describing a
 * store. The DataBean holds its ids, its name, an address split into province, city and area each
 * with a code, a sub-shop name, a detail line and a receiver name. The outer class holds no
 * DataBean field; the two are linked only by nesting.
 */
package com.torsanix.model.integrate_store_entity;

public class EditIntegrateStoreBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The name and code for each region level are set by separate setters and nothing ties them
     * together, so changing one leaves the other as it was.
     */
    public static class DataBean {

        /**
         * integrateStoreId and applyId are two separate identifiers kept as strings; nothing here
         * links or validates them.
         */
        private String integrateStoreId;
        private String integrateStoreName;
        private String applyId;
        private String province;
        private String provinceCode;
        private String city;
        private String cityCode;
        /**
         * This class calls the third level area and areaCode, where MyStoreDataEntity calls it
         * district and districtCode, so mapping between the two must rename those fields.
         */
        private String area;
        private String areaCode;
        private String subShopName;
        private String detailAddress;
        private String receiveName;

        public String getIntegrateStoreId() {
            return integrateStoreId;
        }

        public void setIntegrateStoreId(String integrateStoreId) {
            this.integrateStoreId = integrateStoreId;
        }

        public String getIntegrateStoreName() {
            return integrateStoreName;
        }

        public void setIntegrateStoreName(String integrateStoreName) {
            this.integrateStoreName = integrateStoreName;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getSubShopName() {
            return subShopName;
        }

        public void setSubShopName(String subShopName) {
            this.subShopName = subShopName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }
    }
}
