/*
 * Backend answer whose data is a list of CategoryBean entries, read after checking the inherited
 * result code.
 */
package com.torsanix.model.category_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.util.List;

public class LeftTypeListBean extends BaseEntity {

    private List<CategoryBean> data;

    public List<CategoryBean> getData() {
        return data;
    }

    public void setData(List<CategoryBean> data) {
        this.data = data;
    }
}
