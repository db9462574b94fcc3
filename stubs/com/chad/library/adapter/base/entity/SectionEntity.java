// Stand-in for the outside library com.chad.library.adapter.base: only the members this app calls, written from its callers.
package com.chad.library.adapter.base.entity;

/**
 * A list entry that is either a section header (with a title) or a row wrapping one item.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
