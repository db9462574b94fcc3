/*
 * A category node whose categories list holds further BehalfCategoryBean nodes, so one instance
 * can carry a whole tree of names and ids.
 */
package com.torsanix.model.o2o_entity.behalf;

import java.util.List;

public class BehalfCategoryBean {

    private String name;
    private String id;
    /**
     * Null on a node unless set, so recursing into getCategories() without a null check throws
     * NullPointerException on such a node.
     */
    private List<BehalfCategoryBean> categories;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<BehalfCategoryBean> getCategories() {
        return categories;
    }

    public void setCategories(List<BehalfCategoryBean> categories) {
        this.categories = categories;
    }
}
