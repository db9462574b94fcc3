/*
 * Wraps a list of HotItem entries, each holding one keyword string; the list and every keyword
 * stay null until their setters run.
 */
package com.torsanix.model.common_entity;

import java.util.List;

public class HotBean {

    private List<HotBean.HotItem> data;

    public List<HotBean.HotItem> getData() {
        return data;
    }

    public void setData(List<HotBean.HotItem> data) {
        this.data = data;
    }

    public static class HotItem {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
