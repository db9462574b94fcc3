package com.torsanix.model.product_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class CommentEntity extends BaseEntity {

    private CommentEntity.CommentInfo data;

    public CommentEntity.CommentInfo getData() {
        return data;
    }

    public void setData(CommentEntity.CommentInfo data) {
        this.data = data;
    }

    public static class CommentInfo implements Serializable {

        private String totalNum;
        private String goodCommentNum;
        private String middleCommentNum;
        private String badCommentNum;
        private String picCommentNum;
        private List<CommentEntity.CommentInfo.CommentItemBean> commentList;

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getGoodCommentNum() {
            return goodCommentNum;
        }

        public void setGoodCommentNum(String goodCommentNum) {
            this.goodCommentNum = goodCommentNum;
        }

        public String getMiddleCommentNum() {
            return middleCommentNum;
        }

        public void setMiddleCommentNum(String middleCommentNum) {
            this.middleCommentNum = middleCommentNum;
        }

        public String getBadCommentNum() {
            return badCommentNum;
        }

        public void setBadCommentNum(String badCommentNum) {
            this.badCommentNum = badCommentNum;
        }

        public String getPicCommentNum() {
            return picCommentNum;
        }

        public void setPicCommentNum(String picCommentNum) {
            this.picCommentNum = picCommentNum;
        }

        public List<CommentEntity.CommentInfo.CommentItemBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentEntity.CommentInfo.CommentItemBean> commentList) {
            this.commentList = commentList;
        }

        public static class CommentItemBean implements Serializable {

            private String userIcon;
            private String userName;
            private String commentTime;
            private String commentContent;
            private List<String> commentPicList;

            public String getUserIcon() {
                return userIcon;
            }

            public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public void setCommentTime(String commentTime) {
                this.commentTime = commentTime;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }

            public List<String> getCommentPicList() {
                return commentPicList;
            }

            public void setCommentPicList(List<String> commentPicList) {
                this.commentPicList = commentPicList;
            }
        }
    }
}
