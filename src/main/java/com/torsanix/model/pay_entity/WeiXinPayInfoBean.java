package com.torsanix.model.pay_entity;

public class WeiXinPayInfoBean {
}
