/*
 * Pairs a desc String with a UserEntity.SecretQuestion. This is the same nested type that
 * UserEntity uses for its own secretQuestion field.
 */
package com.torsanix.model.user_entity;

public class SecretQuestionDataBean {

    private String desc;
    private UserEntity.SecretQuestion data;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public UserEntity.SecretQuestion getData() {
        return data;
    }

    public void setData(UserEntity.SecretQuestion data) {
        this.data = data;
    }
}
