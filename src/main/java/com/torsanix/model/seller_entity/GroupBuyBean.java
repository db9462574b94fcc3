package com.torsanix.model.seller_entity;

public class GroupBuyBean {
}
