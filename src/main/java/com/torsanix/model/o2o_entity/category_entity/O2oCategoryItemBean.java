/*
 * Groups a list of O2oCategoryBean.CategoryItems under a category name, an int type and an id. It
 * reuses the tree node type from O2oCategoryBean instead of defining its own.
 */
package com.torsanix.model.o2o_entity.category_entity;

import java.util.List;

public class O2oCategoryItemBean {

    /**
     * An int that reads 0 until setType is called; this class gives no meaning to particular
     * values.
     */
    private int type;
    private List<O2oCategoryBean.CategoryItems> categorys;
    private String categoryName;
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<O2oCategoryBean.CategoryItems> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<O2oCategoryBean.CategoryItems> categorys) {
        this.categorys = categorys;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
