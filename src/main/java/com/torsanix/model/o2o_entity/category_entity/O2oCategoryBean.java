/*
 * Wraps a list of CategoryItems, each with a name, id, icon and its own list of child
 * CategoryItems. The data field is therefore the top level of a category tree of any depth.
 */
package com.torsanix.model.o2o_entity.category_entity;

import java.util.List;

public class O2oCategoryBean {

    private List<O2oCategoryBean.CategoryItems> data;

    public List<O2oCategoryBean.CategoryItems> getData() {
        return data;
    }

    public void setData(List<O2oCategoryBean.CategoryItems> data) {
        this.data = data;
    }

    /**
     * A tree node. O2oCategoryItemBean also uses this type, so fields added here appear in both.
     */
    public static class CategoryItems {

        private String name;
        private String id;
        private String icon;
        /**
         * Null rather than empty on a node with no children, unless the setter was given an empty
         * list.
         */
        private List<O2oCategoryBean.CategoryItems> categories;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<O2oCategoryBean.CategoryItems> getCategories() {
            return categories;
        }

        public void setCategories(List<O2oCategoryBean.CategoryItems> categories) {
            this.categories = categories;
        }
    }
}
