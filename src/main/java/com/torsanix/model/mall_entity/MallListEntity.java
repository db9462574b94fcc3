package com.torsanix.model.mall_entity;

public class MallListEntity {
}
