package com.torsanix.model.common_entity;

public class BooleanDataBean {

    private boolean data;
    private String desc;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
