package com.torsanix.model.common_entity;

public class PlaceInfoBean {

    public static class AreaInfo {
    }

    public static class CityInfo {
    }

    public static class ProvinceInfo {
    }
}
