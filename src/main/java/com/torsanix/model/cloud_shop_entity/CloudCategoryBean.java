package com.torsanix.model.cloud_shop_entity;

public class CloudCategoryBean {
}
