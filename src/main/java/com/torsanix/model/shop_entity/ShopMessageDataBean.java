/*
 * Adds a single ShopMessageBean under data on top of whatever BaseEntity carries; getData returns
 * null until set.
 */
package com.torsanix.model.shop_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class ShopMessageDataBean extends BaseEntity {

    private ShopMessageBean data;

    public ShopMessageBean getData() {
        return data;
    }

    public void setData(ShopMessageBean data) {
        this.data = data;
    }
}
