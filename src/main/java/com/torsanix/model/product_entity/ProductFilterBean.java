/*
 * Holds one filter option (id, display name, selected flag and sortLetters text) and is both an
 * IPinyinComparator and Serializable; it only stores values.
 */
package com.torsanix.model.product_entity;

import com.torsanix.interfaces.IPinyinComparator;
import java.io.Serializable;

public class ProductFilterBean implements IPinyinComparator, Serializable {

    /**
     * Stays false until setSelected(true) is called; nothing here resets it.
     */
    private boolean selected;
    private String name;
    private String sortLetters;
    private String id;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
