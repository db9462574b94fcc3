/*
 * Wraps one PayInfoBean under data on top of BaseEntity; data is null until set.
 */
package com.torsanix.model.pay_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class PayInfoDataBean extends BaseEntity {

    private PayInfoBean data;

    public PayInfoBean getData() {
        return data;
    }

    public void setData(PayInfoBean data) {
        this.data = data;
    }
}
