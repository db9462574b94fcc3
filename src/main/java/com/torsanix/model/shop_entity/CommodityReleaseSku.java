/*
 * Serializable SKU option whose public fields are read and written directly. Equality and hashing
 * use only name and select, so isSelect, isExpand and itemSelects never affect equals or hashCode.
 */
package com.torsanix.model.shop_entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommodityReleaseSku implements Serializable {
    public String name;
    public boolean isSelect;
    public boolean isExpand;

    public List<Boolean> itemSelects = new ArrayList<>();
    public List<String> select;
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommodityReleaseSku sku = (CommodityReleaseSku) o;

        if (name != null ? !name.equals(sku.name) : sku.name != null) return false;
        return select != null ? select.equals(sku.select) : sku.select == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Uses the same two fields as equals, with null counting as 0, so equal objects always
        // hash alike.
        result = 31 * result + (select != null ? select.hashCode() : 0);
        return result;
    }
}
