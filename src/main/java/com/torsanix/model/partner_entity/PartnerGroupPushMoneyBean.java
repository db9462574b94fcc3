package com.torsanix.model.partner_entity;

public class PartnerGroupPushMoneyBean {
}
