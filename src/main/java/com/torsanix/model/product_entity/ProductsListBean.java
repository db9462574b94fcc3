/*
 * Pairs a result string with a list of ProductBean items. data stays null until set, and neither
 * field is checked.
 */
package com.torsanix.model.product_entity;

import java.util.List;

public class ProductsListBean {

    private String result;
    private List<ProductBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }
}
