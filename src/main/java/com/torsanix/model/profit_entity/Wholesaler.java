/*
 * Extends BaseEntity with a data field holding a list of WholesalerBean rows, exposed through a
 * plain getter and setter.
 */
package com.torsanix.model.profit_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class Wholesaler extends BaseEntity {
    List<WholesalerBean> data;

    public List<WholesalerBean> getData() {
        return data;
    }

    public void setData(List<WholesalerBean> data) {
        this.data = data;
    }
}
