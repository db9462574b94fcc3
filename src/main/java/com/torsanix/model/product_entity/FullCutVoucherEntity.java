/*
 * Extends BaseEntity with a data list of FullCutVoucherBean entries, stored and returned exactly
 * as given, with no copying.
 */
package com.torsanix.model.product_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * 满减抵用券；
 * */

public class FullCutVoucherEntity extends BaseEntity {
    List<FullCutVoucherBean> data;

    public List<FullCutVoucherBean> getData() {
        return data;
    }

    public void setData(List<FullCutVoucherBean> data) {
        this.data = data;
    }
}
