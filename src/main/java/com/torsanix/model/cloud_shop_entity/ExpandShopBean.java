/*
 * Bundles two URLs, a notice, share data typed as ProductDetailBean.ShareInfo, two lists of text
 * lines and a list of nested topic/content pairs. Fields are returned as set. The lists are stored
 * and handed back by reference, so changes made through a getter's result show up in this object.
 */
package com.torsanix.model.cloud_shop_entity;

import com.torsanix.model.product_entity.ProductDetailBean;

import java.util.List;

public class ExpandShopBean {

    private String earningUrl;
    private String headerUrl;
    private String notice;
    /**
     * Reuses the nested share type from the product entity, so changes to that class change what
     * this bean holds.
     */
    private ProductDetailBean.ShareInfo shareInfo;
    /**
     * rule and tip have no default and stay null until set, so callers iterating them must check
     * for null first.
     */
    private List<String> rule;
    private List<String> tip;
    private List<GroupInfosBean> groupInfos;

    public String getEarningUrl() {
        return earningUrl;
    }

    public void setEarningUrl(String earningUrl) {
        this.earningUrl = earningUrl;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public ProductDetailBean.ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ProductDetailBean.ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<String> getRule() {
        return rule;
    }

    public void setRule(List<String> rule) {
        this.rule = rule;
    }

    public List<String> getTip() {
        return tip;
    }

    public void setTip(List<String> tip) {
        this.tip = tip;
    }

    public List<GroupInfosBean> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(List<GroupInfosBean> groupInfos) {
        this.groupInfos = groupInfos;
    }

    /**
     * Static, so instances can be created without an enclosing ExpandShopBean.
     */
    public static class GroupInfosBean {
        /**
         * groupContent : 受邀请人成功开设云店铺，邀请您的好友奖励20元，自购及团购利润分成
         * groupTopic : 邀请好友成功开设云店铺
         */

        private String groupContent;
        /**
         * Each entry pairs a short topic heading with a longer body text, as the sample values in
         * the comment above show.
         */
        private String groupTopic;

        public String getGroupTopic() {
            return groupTopic;
        }

        public void setGroupTopic(String groupTopic) {
            this.groupTopic = groupTopic;
        }

        public String getGroupContent() {
            return groupContent;
        }

        public void setGroupContent(String groupContent) {
            this.groupContent = groupContent;
        }
    }
}
