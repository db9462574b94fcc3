package com.torsanix.model.common_entity;

public class NearDistrictsData {

    public static class DistrictsBean {
    }
}
