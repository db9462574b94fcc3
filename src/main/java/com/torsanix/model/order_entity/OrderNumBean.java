/*
 * Carries counts of orders in each waiting state, nested under the data field of a BaseEntity.
 * OrderNumData holds five private int counters with direct accessors, and each reads 0 when
 * absent.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class OrderNumBean extends BaseEntity {

    /**
     * Null until set, so a caller must check it before a chained call such as
     * getData().getWaitPay().
     */
    OrderNumData data;

    public OrderNumData getData() {
        return data;
    }

    public void setData(OrderNumData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an OrderNumBean; counts are ints with no
     * bounds checks.
     */
    public static class OrderNumData {
        private int waitPay;//等待付款
        private int waitShare;//等待分享
        private int waitTake;//等待收货
        private int waitDelivery;//等待发货
        private int waitEval;//等待评价

        public int getWaitDelivery() {
            return waitDelivery;
        }

        public void setWaitDelivery(int waitDelivery) {
            this.waitDelivery = waitDelivery;
        }

        public int getWaitEval() {
            return waitEval;
        }

        public void setWaitEval(int waitEval) {
            this.waitEval = waitEval;
        }

        public int getWaitPay() {
            return waitPay;
        }

        public void setWaitPay(int waitPay) {
            this.waitPay = waitPay;
        }

        public int getWaitTake() {
            return waitTake;
        }

        public void setWaitTake(int waitTake) {
            this.waitTake = waitTake;
        }

        public int getWaitShare() {
            return waitShare;
        }

        public void setWaitShare(int waitShare) {
            this.waitShare = waitShare;
        }
    }
}
