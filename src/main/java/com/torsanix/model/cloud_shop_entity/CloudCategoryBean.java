/*
 * Holds one category node: an id, a display name, a showCategory value kept as a String rather
 * than a boolean, and a list of CloudRightThreeBean children. Every accessor reads or writes its
 * field directly with no checks, so unset fields stay null. The list is stored by reference, so a
 * caller's later changes to the list passed to setCategories show up through getCategories.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class CloudCategoryBean {

    private String categoryId;
    private String categoryName;
    private String showCategory;
    private List<CloudRightThreeBean> categories;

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

    public String getShowCategory() {
        return showCategory;
    }

    public void setShowCategory(String showCategory) {
        this.showCategory = showCategory;
    }

    public List<CloudRightThreeBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CloudRightThreeBean> categories) {
        this.categories = categories;
    }
}
