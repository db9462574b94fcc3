/*
 * Extends BaseEntity with a package-private list of CollectionShopBean entries, read and replaced
 * whole through getData and setData.
 */
package com.torsanix.model.collection_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class CollectionShopListBean extends BaseEntity{


    List<CollectionShopBean> data;

    public List<CollectionShopBean> getData() {
        return data;
    }

    public void setData(List<CollectionShopBean> data) {
        this.data = data;
    }

}
