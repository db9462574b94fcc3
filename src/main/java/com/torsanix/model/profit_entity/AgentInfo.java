/*
 * Extends BaseEntity with a data field holding a list of AgentProfitBean entries, exposed through
 * a plain getter and setter.
 */
package com.torsanix.model.profit_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class AgentInfo extends BaseEntity {
    List<AgentProfitBean> data;

    public List<AgentProfitBean> getData() {
        return data;
    }

    public void setData(List<AgentProfitBean> data) {
        this.data = data;
    }
}
