package com.torsanix.model.shop_entity;

import com.torsanix.model.basic_entity.BaseEntity;

/**
 * 自销商品单个查询
 */
public class ProductQueryBean extends BaseEntity {
    // 商品数量
    public int data;
}
