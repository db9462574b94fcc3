package com.torsanix.model.o2o_entity.category_entity;

public class O2oCategoryBean {

    public static class CategoryItems {
    }
}
