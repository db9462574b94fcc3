/*
 * Extends BaseEntity with a data list of PeopleFilterBean entries, stored and returned as given,
 * with no copying.
 */
package com.torsanix.model.product_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

//我的商城用户列表实体
public class MyMallOwnerListEntity extends BaseEntity{

    private List<PeopleFilterBean> data;

    public List<PeopleFilterBean> getData() {
        return data;
    }

    public void setData(List<PeopleFilterBean> data) {
        this.data = data;
    }
}
