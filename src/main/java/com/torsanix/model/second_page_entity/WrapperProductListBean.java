/*
 * Wraps a list of ProductBean under one property. setProductList stores the given reference and
 * getProductList returns it unchanged, so both sides share one list.
 */
package com.torsanix.model.second_page_entity;

import com.torsanix.model.product_entity.ProductBean;
import java.util.List;

public class WrapperProductListBean {

    private List<ProductBean> productList;

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }
}
