package com.torsanix.model.shop_activate_entity;

public class ShopActivateBean {
}
