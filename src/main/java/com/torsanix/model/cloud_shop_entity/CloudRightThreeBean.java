/*
 * Leaf entry of the category tree under CloudCategoryBean, holding a name, an icon, a jumpType
 * String and a params list, all null until set.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class CloudRightThreeBean {

    /**
     * itemType is a public int with no accessors, so code reads and writes it directly; it reads 0
     * until assigned, the same as an explicit 0.
     */
    public int itemType;
    private String categoryName;
    private String categoryIcon;
    private String jumpType;
    private List<String> params;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
