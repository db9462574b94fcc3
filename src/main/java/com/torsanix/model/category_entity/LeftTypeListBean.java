package com.torsanix.model.category_entity;

import java.util.List;

public class LeftTypeListBean {

    private List<CategoryBean> data;

    public List<CategoryBean> getData() {
        return data;
    }

    public void setData(List<CategoryBean> data) {
        this.data = data;
    }
}
