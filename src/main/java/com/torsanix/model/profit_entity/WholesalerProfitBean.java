package com.torsanix.model.profit_entity;

public class WholesalerProfitBean {
}
