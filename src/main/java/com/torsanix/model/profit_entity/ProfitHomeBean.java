/*
 * Extends BaseEntity with one ProfitHome data field, read and written through a plain getter and
 * setter.
 */
package com.torsanix.model.profit_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class ProfitHomeBean extends BaseEntity{
    public ProfitHome getData() {
        return data;
    }

    public void setData(ProfitHome data) {
        this.data = data;
    }
    ProfitHome data;
}
