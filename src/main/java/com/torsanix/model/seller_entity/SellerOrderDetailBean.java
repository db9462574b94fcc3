package com.torsanix.model.seller_entity;

public class SellerOrderDetailBean {
}
