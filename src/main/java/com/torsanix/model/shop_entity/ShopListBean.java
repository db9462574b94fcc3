package com.torsanix.model.shop_entity;

public class ShopListBean {
}
