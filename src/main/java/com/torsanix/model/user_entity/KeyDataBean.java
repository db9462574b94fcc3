/*
 * Pairs a desc String with a nested DataBean that holds one safeKey String, read as
 * getData().getSafeKey().
 */
package com.torsanix.model.user_entity;

public class KeyDataBean {

    private String desc;
    private KeyDataBean.DataBean data;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public KeyDataBean.DataBean getData() {
        return data;
    }

    public void setData(KeyDataBean.DataBean data) {
        this.data = data;
    }

    /**
     * Starts with safeKey null. The outer data field is also null until set, so a missing object
     * and a missing key are two separate cases.
     */
    public static class DataBean {

        private String safeKey;

        public String getSafeKey() {
            return safeKey;
        }

        public void setSafeKey(String safeKey) {
            this.safeKey = safeKey;
        }
    }
}
