/*
 * Shapes one refund's detail as a RefundBean under data, holding the refund id, status and service
 * type strings, a list of title/content rows and a list of button strings. RefundItem is the row
 * type used by contentList. Both nested classes are static, so either can be built without an
 * outer instance.
 */
package com.torsanix.model.order_entity;

import java.util.List;

public class RefundDetailData {

    private RefundDetailData.RefundBean data;

    public RefundDetailData.RefundBean getData() {
        return data;
    }

    public void setData(RefundDetailData.RefundBean data) {
        this.data = data;
    }

    /**
     * One title/content pair of free text; rows have no link to each other beyond their place in
     * the list.
     */
    public static class RefundItem {

        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class RefundBean {

        private String refundId;
        /**
         * Rows keep the list's own order, since nothing here sorts them; the field is null when
         * absent.
         */
        private List<RefundDetailData.RefundItem> contentList;
        private String verifyStatus;
        private String serviceType;
        /**
         * Plain strings, so any code that reacts to an entry must match its exact text, case
         * included.
         */
        private List<String> buttons;

        public String getRefundId() {
            return refundId;
        }

        public void setRefundId(String refundId) {
            this.refundId = refundId;
        }

        public List<RefundDetailData.RefundItem> getContentList() {
            return contentList;
        }

        public void setContentList(List<RefundDetailData.RefundItem> contentList) {
            this.contentList = contentList;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(String verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public List<String> getButtons() {
            return buttons;
        }

        public void setButtons(List<String> buttons) {
            this.buttons = buttons;
        }
    }
}
