/*
 * Returns a single order id inside a nested DataBean under data, on top of the BaseEntity members.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;

public class ReceivedBean extends BaseEntity {

    private ReceivedBean.DataBean data;

    public ReceivedBean.DataBean getData() {
        return data;
    }

    public void setData(ReceivedBean.DataBean data) {
        this.data = data;
    }

    /**
     * Serializable without an explicit serialVersionUID, so its stream identity is computed from
     * the class and shifts whenever its fields change.
     */
    public static class DataBean implements Serializable {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
