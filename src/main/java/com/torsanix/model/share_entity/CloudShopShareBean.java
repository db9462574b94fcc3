package com.torsanix.model.share_entity;

public class CloudShopShareBean {
}
