package com.torsanix.model.basic_entity;

import java.io.Serializable;

/**
 * Common part of every backend answer: result holds the answer code ("000" means success) and
 * desc its message.
 */
public class BaseEntity implements Serializable {

    private String result;
    private String desc;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
