/*
 * Wraps a list of CollectionProBean in data; null until set and stored by reference, so changes to
 * that list show through getData.
 */
package com.torsanix.model.collection_entity;

import java.util.List;

public class CollectionProListBean {

    private List<CollectionProBean> data;

    public List<CollectionProBean> getData() {
        return data;
    }

    public void setData(List<CollectionProBean> data) {
        this.data = data;
    }
}
