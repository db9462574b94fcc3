package com.torsanix.model.o2o_entity.order_entity;

public class DrawTimeBean {
}
