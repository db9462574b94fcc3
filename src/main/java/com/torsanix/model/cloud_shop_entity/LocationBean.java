/*
 * Holds a location as province, city, area, latitude, longitude and address, all Strings, and
 * implements Serializable so it can pass through Java serialization whole. Coordinates are text,
 * so map arithmetic needs parsing first: Double.parseDouble("31.2") gives 31.2, but a null
 * latitude makes Double.parseDouble throw NullPointerException.
 */
package com.torsanix.model.cloud_shop_entity;

import java.io.Serializable;

public class LocationBean implements Serializable {

    private String province;
    private String city;
    private String area;
    private String latitude;
    private String longitude;
    private String address;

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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
