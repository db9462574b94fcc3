/*
 * One category entry with an id and a name, both strings. Because it is Serializable, a list of
 * them inside LeftTypeListBean serializes along with it.
 */
package com.torsanix.model.category_entity;

import java.io.Serializable;

public class CategoryBean implements Serializable {

    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
