/*
 * Pairs a category's name with its number, both kept as strings behind plain accessors; being
 * Serializable lets it travel inside other serialized objects such as the category list of
 * PublishBean.
 */
package com.torsanix.model.shop_entity;

public class CategoryBean implements java.io.Serializable {

    private String categoryName;
    private String categoryNo;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }
}
