/*
 * Carries one ProductDetailBean as its data payload, on top of whatever BaseEntity already holds.
 */
package com.torsanix.model.product_entity;

import com.torsanix.model.basic_entity.BaseEntity;

/**
 * 产品详情接口返回实体
 * */

public class FastProductDetailBean extends BaseEntity {
    private ProductDetailBean data;

    public ProductDetailBean getData() {
        return data;
    }

    public void setData(ProductDetailBean data) {
        this.data = data;
    }
}
