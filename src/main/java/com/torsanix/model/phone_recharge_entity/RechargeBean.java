package com.torsanix.model.phone_recharge_entity;

public class RechargeBean {
}
