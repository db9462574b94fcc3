/*
 * Holds one selectable value with selected and enable flags and a list of item ids, all stored as
 * given.
 */
package com.torsanix.model.product_entity;

import java.util.List;

public class SingleParamBean {

    private boolean selected;
    private List<String> itemId;
    private boolean enable;
    private String value;

    public SingleParamBean() {
    }

    /**
     * Sets only value; selected and enable stay false and itemId stays null.
     */
    public SingleParamBean(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<String> getItemId() {
        return itemId;
    }

    public void setItemId(List<String> itemId) {
        this.itemId = itemId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
