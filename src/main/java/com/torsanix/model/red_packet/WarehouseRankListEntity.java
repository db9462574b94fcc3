/*
 * Models warehouse ranking data as two lists: notices, each with content, an icon, an id and a
 * URL, and warehouses, each with an icon, a name and an amount. All values are strings kept as
 * given, with no parsing or checks.
 */
package com.torsanix.model.red_packet;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class WarehouseRankListEntity extends BaseEntity {

    public WarehouseData getData() {
        return data;
    }

    public void setData(WarehouseData data) {
        this.data = data;
    }

    /**
     * Public as well as exposed through getData and setData; both routes read and write this same
     * field.
     */
    public WarehouseData data;

    public static class WarehouseData {

        /**
         * Package-private list fields; each is null until set, and the getters return the stored
         * list instance.
         */
        List<NoticeBean> notice;
        List<WarehouseBean> wareList;

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public void setNotice(List<NoticeBean> notice) {
            this.notice = notice;
        }

        public List<WarehouseBean> getWareList() {
            return wareList;
        }

        public void setWareList(List<WarehouseBean> wareList) {
            this.wareList = wareList;
        }

        /**
         * One notice entry. The id and URL are stored as separate strings, and nothing here checks
         * that they agree or that the URL is well formed.
         */
        public static class NoticeBean {

            String noticeContent;
            String noticeLeftIcon;
            String noticeId;
            String noticeUrl;

            public String getNoticeContent() {
                return noticeContent;
            }

            public void setNoticeContent(String noticeContent) {
                this.noticeContent = noticeContent;
            }

            public String getNoticeLeftIcon() {
                return noticeLeftIcon;
            }

            public void setNoticeLeftIcon(String noticeLeftIcon) {
                this.noticeLeftIcon = noticeLeftIcon;
            }

            public String getNoticeId() {
                return noticeId;
            }

            public void setNoticeId(String noticeId) {
                this.noticeId = noticeId;
            }

            public String getNoticeUrl() {
                return noticeUrl;
            }

            public void setNoticeUrl(String noticeUrl) {
                this.noticeUrl = noticeUrl;
            }
        }

        /**
         * One row of the warehouse list.
         */
        public static class WarehouseBean {

            String icon;
            String wareHouseName;
            /**
             * The amount is a string, so ordering or arithmetic on it needs parsing by the caller.
             */
            String wareHouseMoney;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getWareHouseName() {
                return wareHouseName;
            }

            public void setWareHouseName(String wareHouseName) {
                this.wareHouseName = wareHouseName;
            }

            public String getWareHouseMoney() {
                return wareHouseMoney;
            }

            public void setWareHouseMoney(String wareHouseMoney) {
                this.wareHouseMoney = wareHouseMoney;
            }
        }

    }

}
