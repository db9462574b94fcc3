package com.torsanix.model.product_entity;

import java.io.Serializable;
import java.util.List;

public class FilterListBean implements Serializable {

    public boolean isSure;
    private List<ProductFilterBean> value;
    private String key;
    private String name;
    private boolean close;
    private String selectStr;
    private String tempSelectStr;

    public List<ProductFilterBean> getValue() {
        return value;
    }

    public void setValue(List<ProductFilterBean> value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public String getSelectStr() {
        return selectStr;
    }

    public void setSelectStr(String selectStr) {
        this.selectStr = selectStr;
    }

    public String getTempSelectStr() {
        return tempSelectStr;
    }

    public void setTempSelectStr(String tempSelectStr) {
        this.tempSelectStr = tempSelectStr;
    }
}
