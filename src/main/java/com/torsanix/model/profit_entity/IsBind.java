/*
 * Extends BaseEntity with one IsBindBean data field, read and written through a plain getter and
 * setter.
 */
package com.torsanix.model.profit_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class IsBind extends BaseEntity {

    private IsBindBean data;

    public IsBindBean getData() {
        return data;
    }

    public void setData(IsBindBean data) {
        this.data = data;
    }
}
