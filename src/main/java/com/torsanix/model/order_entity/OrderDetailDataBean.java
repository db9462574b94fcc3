/*
 * Wraps one OrderDetailBean under data; unlike several sibling wrappers it does not extend
 * BaseEntity.
 */
package com.torsanix.model.order_entity;

public class OrderDetailDataBean {

    private OrderDetailBean data;

    public OrderDetailBean getData() {
        return data;
    }

    public void setData(OrderDetailBean data) {
        this.data = data;
    }
}
