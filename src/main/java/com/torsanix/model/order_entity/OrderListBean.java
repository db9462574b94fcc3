/*
 * Wraps a list of DingdanBean entries in the data field of a BaseEntity; the list is stored and
 * returned by reference and stays null until set.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class OrderListBean extends BaseEntity{

    List<DingdanBean> data;

    public List<DingdanBean> getData() {
        return data;
    }

    public void setData(List<DingdanBean> data) {
        this.data = data;
    }
}
