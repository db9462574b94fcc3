/*
 * Wraps the state of a shop activation in a single nested DataBean reached through getData, so
 * reading any value takes two steps and a null check on data first. DataBean holds an int status,
 * audit text, shop and contact details, a region given as name and code pairs, and two
 * identity-card related strings. Each sits behind a plain accessor with no validation.
 */
package com.torsanix.model.shop_activate_entity;

public class ShopActivateBean {

    /**
     * Null until setData is called; getData returns the reference as stored, so callers check it
     * before reaching into DataBean.
     */
    private ShopActivateBean.DataBean data;

    public ShopActivateBean.DataBean getData() {
        return data;
    }

    public void setData(ShopActivateBean.DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer ShopActivateBean and attached
     * later through setData.
     */
    public static class DataBean {

        /**
         * Kept as a raw int with no range check; it reads 0 when never set, which callers cannot
         * tell apart from an explicit 0.
         */
        private int status;
        private String auditContent;
        private String shopName;
        private String idCardNum;
        /**
         * Each region level is held twice, as a display string and a code string; the setters are
         * independent, so changing province does not touch provinceCode and callers must keep each
         * pair in step.
         */
        private String province;
        private String provinceCode;
        private String city;
        private String cityCode;
        private String area;
        private String areaCode;
        private String address;
        private String contactUser;
        private String contactPhone;
        /**
         * idCard and idCardRevese are plain strings stored as given; nothing here fetches, parses
         * or checks them.
         */
        private String idCard;
        private String idCardRevese;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAuditContent() {
            return auditContent;
        }

        public void setAuditContent(String auditContent) {
            this.auditContent = auditContent;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getIdCardNum() {
            return idCardNum;
        }

        public void setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContactUser() {
            return contactUser;
        }

        public void setContactUser(String contactUser) {
            this.contactUser = contactUser;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getIdCardRevese() {
            return idCardRevese;
        }

        public void setIdCardRevese(String idCardRevese) {
            this.idCardRevese = idCardRevese;
        }
    }
}
