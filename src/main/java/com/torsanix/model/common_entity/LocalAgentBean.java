/*
 * Pairs a name string with a long timestamp; the timestamp defaults to 0 and the name to null
 * until set.
 */
package com.torsanix.model.common_entity;

public class LocalAgentBean {

    private String name;
    private long timestamp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
