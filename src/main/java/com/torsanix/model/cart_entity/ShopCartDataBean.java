/*
 * Wraps a ShopCarBean as data, with no inherited result code or desc.
 */
package com.torsanix.model.cart_entity;

public class ShopCartDataBean {

    private ShopCarBean data;

    public ShopCarBean getData() {
        return data;
    }

    public void setData(ShopCarBean data) {
        this.data = data;
    }
}
