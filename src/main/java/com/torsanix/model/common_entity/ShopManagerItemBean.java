package com.torsanix.model.common_entity;

public class ShopManagerItemBean {
}
