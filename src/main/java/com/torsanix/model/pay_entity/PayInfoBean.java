/*
 * Holds one payment query String; the field is package-private, so same-package code can skip the
 * accessors.
 */
package com.torsanix.model.pay_entity;

/**
 * 支付信息
 */
public class PayInfoBean {
    String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
