/*
 * Wraps a list of ShopItemBean entries under data; getData returns null until setData is called.
 */
package com.torsanix.model.shop_entity;

import java.util.List;

public class ShopListBean {

    private List<ShopItemBean> data;

    public List<ShopItemBean> getData() {
        return data;
    }

    public void setData(List<ShopItemBean> data) {
        this.data = data;
    }
}
