/*
 * Adds one String payload, data, to what BaseEntity carries; data stays null until setData is
 * called.
 */
package com.torsanix.model.cloud_shop_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class GetWxCodeBean extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
