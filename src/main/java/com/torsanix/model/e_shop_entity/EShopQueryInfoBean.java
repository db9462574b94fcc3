package com.torsanix.model.e_shop_entity;

public class EShopQueryInfoBean {
}
