package com.torsanix.model.category_entity;

public class RightTyeListV2Bean {
}
