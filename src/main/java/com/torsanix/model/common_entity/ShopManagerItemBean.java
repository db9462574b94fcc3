/*
 * Pairs an int resource id with a name, given together to the two-argument constructor or set
 * separately; the empty constructor leaves resId 0 and name null.
 */
package com.torsanix.model.common_entity;

public class ShopManagerItemBean {

    private int resId;
    private String name;

    public ShopManagerItemBean() {
    }

    public ShopManagerItemBean(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
