package com.torsanix.model.product_entity;

public class AddProductCountBean {
}
