/*
 * Holds one receiving address as plain fields: receiver name, phone and sex; province, city, area,
 * street, neighbourhood and detail text; their codes and ids; coordinates; a shop id; and several
 * flags. It implements Serializable, so an instance can be written and read back whole through
 * Java serialization.
 */
package com.torsanix.model.user_entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and bytes written with the earlier shape then fail to read
 * back. Every field is a String, double or boolean, so all of them serialize without extra work.
 */
public class ReceiveAddressBean implements Serializable {

    /**
     * isEnable is a String, not a boolean, and this class does not restrict the values it may
     * take.
     */
    private String isEnable;
    private String receiveName;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    private String neighbourhood;
    private String receiveId;
    /**
     * Longitude and latitude are doubles that stay 0.0 when unset, so a missing location reads as
     * the point 0,0.
     */
    private double longitude;
    private double latitude;
    private String sex;
    private String provinceCode;
    /**
     * Like isEnable, this flag is a String rather than a boolean.
     */
    private String isUseLocation;
    private String cityCode;
    /**
     * A plain boolean, false by default, read through isSelect.
     */
    private boolean select;
    private String street;
    private String shopId;
    private String neighbourhoodId;
    private String areaCode;

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public void setNeighbourhood(String neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getIsUseLocation() {
        return isUseLocation;
    }

    public void setIsUseLocation(String isUseLocation) {
        this.isUseLocation = isUseLocation;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getNeighbourhoodId() {
        return neighbourhoodId;
    }

    public void setNeighbourhoodId(String neighbourhoodId) {
        this.neighbourhoodId = neighbourhoodId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
