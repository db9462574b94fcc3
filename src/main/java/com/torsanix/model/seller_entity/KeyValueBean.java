/*
 * Pairs a key with a value in a Serializable holder that can be built empty and filled through
 * setters, or filled at once by the two-argument constructor.
 */
package com.torsanix.model.seller_entity;

import java.io.Serializable;

public class KeyValueBean implements Serializable {

    private String value;
    private String key;

    public KeyValueBean() {
    }

    /**
     * Arguments come key first, then value, the reverse of the field declaration order. Swapping
     * them at a call site still compiles, because both are Strings.
     */
    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
