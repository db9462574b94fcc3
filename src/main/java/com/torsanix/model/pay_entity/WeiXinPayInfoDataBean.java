/*
 * Wraps one WeiXinPayInfoBean under data together with the BaseEntity members; data stays null
 * until set.
 */
package com.torsanix.model.pay_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class WeiXinPayInfoDataBean extends BaseEntity {

    private WeiXinPayInfoBean data;

    public WeiXinPayInfoBean getData() {
        return data;
    }

    public void setData(WeiXinPayInfoBean data) {
        this.data = data;
    }
}
