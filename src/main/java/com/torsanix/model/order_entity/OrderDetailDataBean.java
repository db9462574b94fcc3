package com.torsanix.model.order_entity;

public class OrderDetailDataBean {
}
