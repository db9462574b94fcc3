/*
 * Wraps one OrderBean under data, next to the members inherited from BaseEntity; data stays null
 * until setData runs.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class OrderDataBean extends BaseEntity {

    private OrderBean data;

    public OrderBean getData() {
        return data;
    }

    public void setData(OrderBean data) {
        this.data = data;
    }
}
