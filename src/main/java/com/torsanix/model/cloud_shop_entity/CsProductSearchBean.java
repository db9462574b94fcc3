/*
 * Holds product search parameters: shop id, a free-text query, three category id levels and a
 * category name, all optional Strings that start null. It implements Serializable and every field
 * is a String, so a whole instance goes through Java serialization as is. No serialVersionUID is
 * declared, so the JVM derives one from the class structure and adding or removing a field changes
 * it.
 */
package com.torsanix.model.cloud_shop_entity;

import java.io.Serializable;

public class CsProductSearchBean implements Serializable {

    private String shopId;
    private String queryString;
    /**
     * The three category levels are independent fields; nothing here requires level 1 to be set
     * before level 2 or 3.
     */
    private String categoryId1;
    private String categoryId2;
    private String categoryId3;
    private String categoryName;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getCategoryId1() {
        return categoryId1;
    }

    public void setCategoryId1(String categoryId1) {
        this.categoryId1 = categoryId1;
    }

    public String getCategoryId2() {
        return categoryId2;
    }

    public void setCategoryId2(String categoryId2) {
        this.categoryId2 = categoryId2;
    }

    public String getCategoryId3() {
        return categoryId3;
    }

    public void setCategoryId3(String categoryId3) {
        this.categoryId3 = categoryId3;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
