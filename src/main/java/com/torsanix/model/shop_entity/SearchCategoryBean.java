/*
 * Response wrapper whose data is a nested list: each data.get(i) is itself a list of CategoryBean.
 */
package com.torsanix.model.shop_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * 查询分类
 */
public class SearchCategoryBean extends BaseEntity {

    private List<List<CategoryBean>> data;

    public List<List<CategoryBean>> getData() {
        return data;
    }

    public void setData(List<List<CategoryBean>> data) {
        this.data = data;
    }
}
