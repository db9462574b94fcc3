/*
 * Wraps one OrderMessageBean under data, together with what BaseEntity provides; the value is null
 * until set.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class OrderMessageDataBean extends BaseEntity {

    private OrderMessageBean data;

    public OrderMessageBean getData() {
        return data;
    }

    public void setData(OrderMessageBean data) {
        this.data = data;
    }
}
