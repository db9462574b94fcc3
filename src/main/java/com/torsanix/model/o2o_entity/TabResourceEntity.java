package com.torsanix.model.o2o_entity;

public class TabResourceEntity {
}
