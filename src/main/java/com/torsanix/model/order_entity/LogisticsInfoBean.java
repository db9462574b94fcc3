/*
 * Carries a single text payload in data on top of the members BaseEntity supplies, and keeps the
 * text exactly as given.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class LogisticsInfoBean extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
