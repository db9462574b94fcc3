/*
 * Wraps a nested DataBean that holds one orderId string; the outer class neither extends
 * BaseEntity nor implements Serializable.
 */
package com.torsanix.model.order_entity;

public class RechargeIdBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
