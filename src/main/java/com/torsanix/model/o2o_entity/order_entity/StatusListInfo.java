/*
 * Extends BaseEntity with one String data field, read and written through its getter and setter.
 */
package com.torsanix.model.o2o_entity.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class StatusListInfo extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
