/*
 * Holds two int tags and four levels that default to -1. equals and hashCode look only at first,
 * so beans with equal first are interchangeable as set or map keys.
 */
package com.torsanix.model.second_page_entity;

public class TreeBean {
    public int dataType;
    public int type;

    public int first = -1;
    public int second = -1;
    public int third = -1;
    public int four = -1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TreeBean bean = (TreeBean) o;

        // Only first is compared; for example, first 3 with second 1 equals first 3 with second 2,
        // and any two beans whose first was never set (both -1) are equal.
        return first == bean.first;
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(first).hashCode();
    }

}
