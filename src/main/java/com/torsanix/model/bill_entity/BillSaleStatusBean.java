package com.torsanix.model.bill_entity;

public class BillSaleStatusBean {
}
