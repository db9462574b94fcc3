/*
 * Returns a single needMoney string inside a nested DataBean placed under data, on top of the
 * BaseEntity members.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;

public class OrderRedPacketBean extends BaseEntity {

    private OrderRedPacketBean.DataBean data;

    public OrderRedPacketBean.DataBean getData() {
        return data;
    }

    public void setData(OrderRedPacketBean.DataBean data) {
        this.data = data;
    }

    /**
     * Serializable with no serialVersionUID, so the runtime derives one from the class shape, and
     * adding or renaming a field changes it.
     */
    public static class DataBean implements Serializable {

        private String needMoney;

        public String getNeedMoney() {
            return needMoney;
        }

        public void setNeedMoney(String needMoney) {
            this.needMoney = needMoney;
        }
    }
}
