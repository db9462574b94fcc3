/*
 * Holds a result string and one payload that pairs a title block with a product block, both typed
 * by classes nested in SquareActivityBigV2Bean. Fields are plain and unchecked, so each getter
 * returns null until its setter runs.
 */
package com.torsanix.model.home_entity;

public class HighReturnEntity {

    private HighReturnEntity.HighReturnBean data;
    private String result;

    public HighReturnEntity.HighReturnBean getData() {
        return data;
    }

    public void setData(HighReturnEntity.HighReturnBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Reached through getData(); neither field is filled here, so callers check both for null
     * before use.
     */
    public static class HighReturnBean {

        private SquareActivityBigV2Bean.Title titleInfo;
        private SquareActivityBigV2Bean.ActProduct actProList;

        public SquareActivityBigV2Bean.Title getTitleInfo() {
            return titleInfo;
        }

        public void setTitleInfo(SquareActivityBigV2Bean.Title titleInfo) {
            this.titleInfo = titleInfo;
        }

        public SquareActivityBigV2Bean.ActProduct getActProList() {
            return actProList;
        }

        public void setActProList(SquareActivityBigV2Bean.ActProduct actProList) {
            this.actProList = actProList;
        }
    }
}
