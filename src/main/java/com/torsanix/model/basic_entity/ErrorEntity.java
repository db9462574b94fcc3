package com.torsanix.model.basic_entity;

import java.io.Serializable;

/**
 * Failure handed to network callbacks: result holds the error code, desc the message to show.
 * Not a BaseEntity, so that an error posted under a tag reaches only the tag's ErrorEntity
 * subscriber, not its BaseEntity success subscriber.
 */
public class ErrorEntity implements Serializable {

    private String result;
    private String desc;

    public ErrorEntity() {
    }

    public ErrorEntity(String result, String desc) {
        setResult(result);
        setDesc(desc);
    }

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
