package com.torsanix.model.integrate_store_entity;

public class MyStoreDataEntity {
}
