/*
 * Describes one refund through a RefundBean under data. The RefundBean holds a verify status,
 * ordered title and content pairs as RefundItem entries, a list of picture strings and a list of
 * button strings. RefundItem is a sibling nested type rather than an inner type of RefundBean, so
 * it can be built on its own. All references start null until their setters run.
 */
package com.torsanix.model.seller_entity;

import java.util.List;

public class RefundDataBean {

    private RefundDataBean.RefundBean data;

    public RefundDataBean.RefundBean getData() {
        return data;
    }

    public void setData(RefundDataBean.RefundBean data) {
        this.data = data;
    }

    public static class RefundBean {

        /**
         * contentList keeps its RefundItem entries in order, and nothing here removes duplicates
         * or checks that a title has content.
         */
        private List<RefundDataBean.RefundItem> contentList;
        /**
         * verifyStatus is text, and this class defines no set of allowed values.
         */
        private String verifyStatus;
        /**
         * picArray and buttons are plain string lists stored by reference, so a caller must handle
         * both a null list and an empty one.
         */
        private List<String> picArray;
        private List<String> buttons;

        public List<RefundDataBean.RefundItem> getContentList() {
            return contentList;
        }

        public void setContentList(List<RefundDataBean.RefundItem> contentList) {
            this.contentList = contentList;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(String verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public List<String> getPicArray() {
            return picArray;
        }

        public void setPicArray(List<String> picArray) {
            this.picArray = picArray;
        }

        public List<String> getButtons() {
            return buttons;
        }

        public void setButtons(List<String> buttons) {
            this.buttons = buttons;
        }
    }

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
}
