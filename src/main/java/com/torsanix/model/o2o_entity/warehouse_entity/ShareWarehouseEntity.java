package com.torsanix.model.o2o_entity.warehouse_entity;

public class ShareWarehouseEntity {
}
