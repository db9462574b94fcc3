/*
 * Wraps a search-suggestion response. The BaseEntity subclass carries a list of SuggestData, and
 * each entry holds a keyword with its related categories, as SuggestItem entries, and its related
 * keyword strings. The nested types are holders with getters and setters and no logic, so nulls
 * and empty lists pass through to callers unchanged.
 */
package com.torsanix.model.common_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * 搜索提示的BaseEntity
 *
 */

public class SuggestBean extends BaseEntity {
    /**
     * 数据
     */
    private List<SuggestData> data;

    public List<SuggestData> getData() {
        return data;
    }

    public void setData(List<SuggestData> data) {
        this.data = data;
    }

    /**
     * keyword is package-private, so outside this package it is reached only through getKeyword
     * and setKeyword.
     */
    public static class SuggestData {
        /**
         * 查询词条
         */
        String keyword;

        /**
         * 相关分类
         */
        private List<SuggestItem> relevantCates;

        /**
         * 相关关键字
         */
        private List<String> relevantKeywords;

        public List<SuggestItem> getRelevantCates() {
            return relevantCates;
        }

        public void setRelevantCates(List<SuggestItem> relevantCates) {
            this.relevantCates = relevantCates;
        }

        public List<String> getRelevantKeywords() {
            return relevantKeywords;
        }

        public void setRelevantKeywords(List<String> relevantKeywords) {
            this.relevantKeywords = relevantKeywords;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Pairs a category name with its category number for one related category of a suggestion;
     * both fields stay null if absent.
     */
    public static class SuggestItem {
        String cateName;
        String cateNo;

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getCateNo() {
            return cateNo;
        }

        public void setCateNo(String cateNo) {
            this.cateNo = cateNo;
        }

    }
}
