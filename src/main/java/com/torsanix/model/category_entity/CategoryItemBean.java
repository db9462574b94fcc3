/*
 * One row of a category list: an int type, a categoryName and a list of
 * RightTyeListV2Bean.RightTypeBean. That list holds the same element type as
 * SencondCategoryBean.tcategorys, so a group's name and list can be copied straight in. Not
 * Serializable.
 */
package com.torsanix.model.category_entity;

import java.util.List;

public class CategoryItemBean {

    private int type;
    private String categoryName;
    private List<RightTyeListV2Bean.RightTypeBean> mCategorys;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<RightTyeListV2Bean.RightTypeBean> getmCategorys() {
        return mCategorys;
    }

    public void setmCategorys(List<RightTyeListV2Bean.RightTypeBean> mCategorys) {
        this.mCategorys = mCategorys;
    }
}
