/*
 * Wraps a CartBean as data in a backend answer, beside the inherited result code and desc.
 */
package com.torsanix.model.cart_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class CartDataBean extends BaseEntity {

    private CartBean data;

    public CartBean getData() {
        return data;
    }

    public void setData(CartBean data) {
        this.data = data;
    }
}
