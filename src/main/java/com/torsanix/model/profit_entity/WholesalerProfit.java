/*
 * Extends BaseEntity with a data field holding a list of WholesalerProfitBean entries, exposed
 * through a plain getter and setter.
 */
package com.torsanix.model.profit_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class WholesalerProfit extends BaseEntity{
    List<WholesalerProfitBean> data;

    public List<WholesalerProfitBean> getData() {
        return data;
    }

    public void setData(List<WholesalerProfitBean> data) {
        this.data = data;
    }
}
