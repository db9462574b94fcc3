package com.torsanix.model.basic_entity;

/**
 * One row of a multi-type list: type selects the row's view provider, content is the row's data
 * and extra a free tag (such as the index letter of the row).
 */
public class TypeItem {

    public int type;
    public Object content;
    public String extra;

    public TypeItem() {
    }

    public TypeItem(int type, Object content, String extra) {
        this.type = type;
        this.content = content;
        this.extra = extra;
    }
}
