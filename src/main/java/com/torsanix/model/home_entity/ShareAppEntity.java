/*
 * Wraps a single share payload typed by AgentBean.AgentInfo.Share, which stays null until setData
 * is called.
 */
package com.torsanix.model.home_entity;

public class ShareAppEntity {

    private AgentBean.AgentInfo.Share data;

    public AgentBean.AgentInfo.Share getData() {
        return data;
    }

    public void setData(AgentBean.AgentInfo.Share data) {
        this.data = data;
    }
}
