/*
 * Response wrapper holding one ReceiveAddressBean in a package-private data field, alongside
 * BaseEntity's inherited fields.
 */
package com.torsanix.model.user_entity;

import com.torsanix.model.basic_entity.BaseEntity;

/**
 * 用户收获地址
 */
public class AddressBean extends BaseEntity {

    ReceiveAddressBean data;

    public ReceiveAddressBean getData() {
        return data;
    }

    public void setData(ReceiveAddressBean data) {
        this.data = data;
    }

}
