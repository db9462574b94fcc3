/*
 * Wraps an AgentInfo payload with a result string. AgentInfo holds user id, name, phone and head
 * logo strings, an isHaveDevpShare string and three Share objects, devpShare, devpMallShare and
 * mallShare. Each Share carries a title, content, logo and URL string, so one Share type serves
 * all three slots.
 */
package com.torsanix.model.home_entity;

public class AgentBean {

    /**
     * Null until setData, so callers check it before reading any AgentInfo field.
     */
    private AgentBean.AgentInfo data;
    /**
     * Kept beside data; nothing in this class ties a result value to whether data is present.
     */
    private String result;

    public AgentBean.AgentInfo getData() {
        return data;
    }

    public void setData(AgentBean.AgentInfo data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class AgentInfo {

        private String userId;
        /**
         * devpShare, devpMallShare and mallShare are separate references, each null until its own
         * setter runs; passing the same Share to two setters makes both fields point at one
         * object.
         */
        private AgentBean.AgentInfo.Share devpShare;
        private AgentBean.AgentInfo.Share devpMallShare;
        private AgentBean.AgentInfo.Share mallShare;
        private String userName;
        private String headLogo;
        /**
         * A String rather than a boolean, so its value is compared as text and is independent of
         * whether devpShare itself is null.
         */
        private String isHaveDevpShare;
        private String phone;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public AgentBean.AgentInfo.Share getDevpShare() {
            return devpShare;
        }

        public void setDevpShare(AgentBean.AgentInfo.Share devpShare) {
            this.devpShare = devpShare;
        }

        public AgentBean.AgentInfo.Share getDevpMallShare() {
            return devpMallShare;
        }

        public void setDevpMallShare(AgentBean.AgentInfo.Share devpMallShare) {
            this.devpMallShare = devpMallShare;
        }

        public AgentBean.AgentInfo.Share getMallShare() {
            return mallShare;
        }

        public void setMallShare(AgentBean.AgentInfo.Share mallShare) {
            this.mallShare = mallShare;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadLogo() {
            return headLogo;
        }

        public void setHeadLogo(String headLogo) {
            this.headLogo = headLogo;
        }

        public String getIsHaveDevpShare() {
            return isHaveDevpShare;
        }

        public void setIsHaveDevpShare(String isHaveDevpShare) {
            this.isHaveDevpShare = isHaveDevpShare;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Static nested, so a Share can be built and filled without an AgentInfo and then handed
         * to any of the three setters.
         */
        public static class Share {

            private String shareTitle;
            private String shareContent;
            private String shareLogo;
            private String shareUrl;

            public String getShareTitle() {
                return shareTitle;
            }

            public void setShareTitle(String shareTitle) {
                this.shareTitle = shareTitle;
            }

            public String getShareContent() {
                return shareContent;
            }

            public void setShareContent(String shareContent) {
                this.shareContent = shareContent;
            }

            public String getShareLogo() {
                return shareLogo;
            }

            public void setShareLogo(String shareLogo) {
                this.shareLogo = shareLogo;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }
        }
    }
}
