/*
 * Has the same shape as ReceiveAddressDataBean: a BaseEntity subclass that carries one
 * ReceiveAddressBean in data.
 */
package com.torsanix.model.user_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class SingleAddressEntity extends BaseEntity {

    private ReceiveAddressBean data;

    public ReceiveAddressBean getData() {
        return data;
    }

    public void setData(ReceiveAddressBean data) {
        this.data = data;
    }
}
