package com.torsanix.model.person_entity;

public class MyPersonShopBean {
}
