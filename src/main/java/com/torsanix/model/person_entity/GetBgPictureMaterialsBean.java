/*
 * Returns a list of picture strings, optionalBgPictureList, inside a nested DataBean under data.
 */
package com.torsanix.model.person_entity;

import java.util.List;

public class GetBgPictureMaterialsBean {

    private GetBgPictureMaterialsBean.DataBean data;

    public GetBgPictureMaterialsBean.DataBean getData() {
        return data;
    }

    public void setData(GetBgPictureMaterialsBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when absent rather than empty, and handed out without copying, so callers must
         * null-check it, and their edits change this object's list.
         */
        private List<String> optionalBgPictureList;

        public List<String> getOptionalBgPictureList() {
            return optionalBgPictureList;
        }

        public void setOptionalBgPictureList(List<String> optionalBgPictureList) {
            this.optionalBgPictureList = optionalBgPictureList;
        }
    }
}
