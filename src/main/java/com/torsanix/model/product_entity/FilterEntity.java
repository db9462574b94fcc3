/*
 * Holds a price range as two unparsed strings, a lower bound in formPrice and an upper bound in
 * toPrice, next to a list of FilterListBean entries; nothing here validates them.
 */
package com.torsanix.model.product_entity;

import java.util.List;

/**
 *  价格区间 bean
 */

public class FilterEntity {
    String formPrice;
    String toPrice;
    List<FilterListBean> bean;

    public String getFormPrice() {
        return formPrice;
    }

    public void setFormPrice(String formPrice) {
        this.formPrice = formPrice;
    }

    public String getToPrice() {
        return toPrice;
    }

    public void setToPrice(String toPrice) {
        this.toPrice = toPrice;
    }

    public List<FilterListBean> getBean() {
        return bean;
    }

    public void setBean(List<FilterListBean> bean) {
        this.bean = bean;
    }
}
