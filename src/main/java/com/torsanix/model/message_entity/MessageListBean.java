/*
 * Extends BaseEntity with one data field held as a raw string and returned exactly as set.
 */
package com.torsanix.model.message_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class MessageListBean extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
