/*
 * Extends BaseEntity with a data list of ProductDetailBean entries, stored and returned without
 * copying.
 */
package com.torsanix.model.product_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * 商城分享
 */

public class MallShareBean extends BaseEntity{


    List<ProductDetailBean> data;

    public List<ProductDetailBean> getData() {
        return data;
    }

    public void setData(List<ProductDetailBean> data) {
        this.data = data;
    }
}
