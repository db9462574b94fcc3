package com.torsanix.model.category_entity;

public class LeftTypeListBean {
}
