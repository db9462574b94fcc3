/*
 * Holds a bind flag together with a develop phone and a develop user id, each with a getter and
 * setter.
 */
package com.torsanix.model.profit_entity;

public class IsBindBean {

    /**
     * Defaults to false when never set; the two strings default to null independently of this
     * flag.
     */
    private boolean bind;
    private String developPhone;
    private String developUserId;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getDevelopPhone() {
        return developPhone;
    }

    public void setDevelopPhone(String developPhone) {
        this.developPhone = developPhone;
    }

    public String getDevelopUserId() {
        return developUserId;
    }

    public void setDevelopUserId(String developUserId) {
        this.developUserId = developUserId;
    }
}
