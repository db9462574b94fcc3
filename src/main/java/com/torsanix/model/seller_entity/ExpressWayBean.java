/*
 * Wraps a single String key with a getter and a setter; the key is null until set.
 */
package com.torsanix.model.seller_entity;

public class ExpressWayBean {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
