/*
 * Holds a three-level category tree. data wraps a ModuleCategory, whose categoryVoList holds
 * SecondCategoryBean entries, and each of those has a categoryList of ThirdCategoryBean leaves. A
 * caller walks data, then categoryVoList, then each categoryList, checking each for null, since
 * nothing sets a default. The class does not extend BaseEntity, so it carries no result code, and
 * none of its classes is Serializable.
 */
package com.torsanix.model.category_entity;

import java.util.List;

public class ModuleCategoryBean {

    private ModuleCategoryBean.ModuleCategory data;

    public ModuleCategoryBean.ModuleCategory getData() {
        return data;
    }

    public void setData(ModuleCategoryBean.ModuleCategory data) {
        this.data = data;
    }

    public static class ModuleCategory {

        private List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean> categoryVoList;

        public List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean> getCategoryVoList() {
            return categoryVoList;
        }

        public void setCategoryVoList(List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean> categoryVoList) {
            this.categoryVoList = categoryVoList;
        }

        /**
         * Middle level of the tree. categoryId is a public field with no getter or setter, unlike
         * the private categoryName and categoryList, so code reads and writes it directly.
         */
        public static class SecondCategoryBean {

            public String categoryId;
            private String categoryName;
            private List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean> categoryList;

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean> getCategoryList() {
                return categoryList;
            }

            public void setCategoryList(List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean> categoryList) {
                this.categoryList = categoryList;
            }

            /**
             * Leaf of the tree. Its fields are named secondCategoryId, secondCategoryName and
             * secondCategoryUrl even though it sits one level below SecondCategoryBean, so use the
             * field names as they stand when filling or reading it.
             */
            public static class ThirdCategoryBean {

                private String secondCategoryId;
                private String secondCategoryName;
                private String secondCategoryUrl;

                public String getSecondCategoryId() {
                    return secondCategoryId;
                }

                public void setSecondCategoryId(String secondCategoryId) {
                    this.secondCategoryId = secondCategoryId;
                }

                public String getSecondCategoryName() {
                    return secondCategoryName;
                }

                public void setSecondCategoryName(String secondCategoryName) {
                    this.secondCategoryName = secondCategoryName;
                }

                public String getSecondCategoryUrl() {
                    return secondCategoryUrl;
                }

                public void setSecondCategoryUrl(String secondCategoryUrl) {
                    this.secondCategoryUrl = secondCategoryUrl;
                }
            }
        }
    }
}
