/*
 * Pairs one UserEntity in data with a desc String. Both stay null until their setters run.
 */
package com.torsanix.model.user_entity;

public class UserDataBean {

    private UserEntity data;
    private String desc;

    public UserEntity getData() {
        return data;
    }

    public void setData(UserEntity data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
