/*
 * A Serializable category group with an id, a name and a list of WarehouseCategoryBean children.
 * Java serialization of an instance also requires the List object held in categories to be
 * serializable.
 */
package com.torsanix.model.o2o_entity.warehouse_entity;

import java.io.Serializable;
import java.util.List;

public class WarehouseCategoryListBean implements Serializable {

    private List<WarehouseCategoryBean> categories;
    private String id;
    private String name;

    public List<WarehouseCategoryBean> getCategories() {
        return categories;
    }

    public void setCategories(List<WarehouseCategoryBean> categories) {
        this.categories = categories;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
