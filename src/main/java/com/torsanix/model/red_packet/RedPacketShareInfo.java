/*
 * Nests share details two levels deep: the outer object holds a DataBean, and the DataBean holds a
 * RedEnvelopeShareInfo with a title, content text, URL and logo. Reaching a field takes the chain
 * getData().getRedEnvelopeShareInfo().getShareTitle(). A null at either link throws
 * NullPointerException, so each level needs a check before the next call.
 */
package com.torsanix.model.red_packet;

public class RedPacketShareInfo {

    private RedPacketShareInfo.DataBean data;

    public RedPacketShareInfo.DataBean getData() {
        return data;
    }

    public void setData(RedPacketShareInfo.DataBean data) {
        this.data = data;
    }

    /**
     * DataBean's only role is to hold the share info object, which is null until
     * setRedEnvelopeShareInfo runs.
     */
    public static class DataBean {

        private RedPacketShareInfo.RedEnvelopeShareInfo redEnvelopeShareInfo;

        public RedPacketShareInfo.RedEnvelopeShareInfo getRedEnvelopeShareInfo() {
            return redEnvelopeShareInfo;
        }

        public void setRedEnvelopeShareInfo(RedPacketShareInfo.RedEnvelopeShareInfo redEnvelopeShareInfo) {
            this.redEnvelopeShareInfo = redEnvelopeShareInfo;
        }
    }

    /**
     * RedEnvelopeShareInfo is a sibling of DataBean, not nested inside it, so it is referenced as
     * RedPacketShareInfo.RedEnvelopeShareInfo and can be built on its own.
     */
    public static class RedEnvelopeShareInfo {

        private String shareTitle;
        private String shareContent;
        private String shareUrl;
        private String shareLogo;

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

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareLogo() {
            return shareLogo;
        }

        public void setShareLogo(String shareLogo) {
            this.shareLogo = shareLogo;
        }
    }
}
