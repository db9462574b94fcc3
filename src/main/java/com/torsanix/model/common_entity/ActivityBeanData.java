package com.torsanix.model.common_entity;

public class ActivityBeanData {

    public static class ActivityBean {
    }
}
