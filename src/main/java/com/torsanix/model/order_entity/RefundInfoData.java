/*
 * Wraps one SaleServiceBean under data without extending BaseEntity.
 */
package com.torsanix.model.order_entity;

public class RefundInfoData {

    private SaleServiceBean data;

    public SaleServiceBean getData() {
        return data;
    }

    public void setData(SaleServiceBean data) {
        this.data = data;
    }
}
