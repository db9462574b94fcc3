/*
 * Pairs one key with a list of string values; both are stored and returned as given, with no
 * checks.
 */
package com.torsanix.model.product_entity;

import java.util.List;

public class UploadFilterBean {

    private List<String> value;
    private String key;

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
