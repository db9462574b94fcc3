/*
 * Public-field holder for product-list query parameters, with no accessors, defaults or
 * validation.
 */
package com.torsanix.model.product_entity;

public class ProductListParams {
    public String cateNoArray;
    public String shopId;
    public int type;
    public String keywordArray;
    public String titleTag;
    public String searchKey;
}
