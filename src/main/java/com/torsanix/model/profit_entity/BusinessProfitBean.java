/*
 * Extends BaseEntity with one BusinessProfit data field that has a plain getter and setter.
 */
package com.torsanix.model.profit_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class BusinessProfitBean extends BaseEntity{

    public BusinessProfit getData() {
        return data;
    }

    public void setData(BusinessProfit data) {
        this.data = data;
    }

    BusinessProfit data;
}
