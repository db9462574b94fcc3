/*
 * Adds a single int, data, to what BaseEntity carries; it reads 0 when never set, the same as an
 * explicit 0.
 */
package com.torsanix.model.collage_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class CountBean extends BaseEntity {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
