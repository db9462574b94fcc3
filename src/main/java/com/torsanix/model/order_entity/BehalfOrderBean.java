/*
 * Extends BaseEntity with a DataBean whose only content is a public orderId field. That field has
 * no getter or setter, so code reads and writes it directly.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class BehalfOrderBean extends BaseEntity {

    private BehalfOrderBean.DataBean data;

    public BehalfOrderBean.DataBean getData() {
        return data;
    }

    public void setData(BehalfOrderBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String orderId;
    }
}
