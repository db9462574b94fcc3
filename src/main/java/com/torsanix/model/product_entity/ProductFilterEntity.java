/*
 * Wraps a single data string with plain accessors and no processing.
 */
package com.torsanix.model.product_entity;

public class ProductFilterEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
