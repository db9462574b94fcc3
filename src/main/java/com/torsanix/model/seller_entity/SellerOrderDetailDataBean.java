/*
 * Response wrapper that adds one SellerOrderDetailBean payload, held in data, to the fields
 * inherited from BaseEntity.
 */
package com.torsanix.model.seller_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class SellerOrderDetailDataBean extends BaseEntity {
    private SellerOrderDetailBean data;

    public SellerOrderDetailBean getData() {
        return data;
    }

    public void setData(SellerOrderDetailBean data) {
        this.data = data;
    }
}
