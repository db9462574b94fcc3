package com.torsanix.model.o2o_entity.behalf;

public class AddCarRequstBean {
}
