/*
 * Extends BaseEntity with one VersionInfo payload describing a release: an int versioncode and a
 * versionname string, a title, a list of strings, a URL, a qrcode string, an int popup and a force
 * string. VersionInfo implements Serializable, so the payload can be serialized apart from the
 * outer bean. Every field starts at null or 0 and is stored unchanged by its setter.
 */
package com.torsanix.model.common_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class VersionBean extends BaseEntity {

    private VersionBean.VersionInfo data;

    public VersionBean.VersionInfo getData() {
        return data;
    }

    public void setData(VersionBean.VersionInfo data) {
        this.data = data;
    }

    public static class VersionInfo implements Serializable {

        private String qrcode;
        /**
         * An int, unlike versionname, so it can be compared numerically without parsing.
         */
        private int versioncode;
        /**
         * popup is an int while force is a String, so the two are read and tested with different
         * types.
         */
        private int popup;
        private String title;
        private String versionname;
        /**
         * Null until setList; the getter returns the stored list itself.
         */
        private List<String> list;
        private String force;
        private String url;

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public int getVersioncode() {
            return versioncode;
        }

        public void setVersioncode(int versioncode) {
            this.versioncode = versioncode;
        }

        public int getPopup() {
            return popup;
        }

        public void setPopup(int popup) {
            this.popup = popup;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVersionname() {
            return versionname;
        }

        public void setVersionname(String versionname) {
            this.versionname = versionname;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
