package com.torsanix.model.cart_entity;

public class ShopCartDataBean {
}
