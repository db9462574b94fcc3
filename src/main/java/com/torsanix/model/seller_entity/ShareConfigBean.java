/*
 * Holds the share pictures, titles and text for the two WeChat share targets (friend chat and
 * friends' moments), along with the owning shop id and the recruitment copy. Each field is a plain
 * property with no validation or defaults, so any value never set stays null.
 */
package com.torsanix.model.seller_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * 微信好友及朋友圈定制文案
 */
public class ShareConfigBean extends BaseEntity{

    /**
     * 朋友圈图片url
     */
    private String wxFriendsMomentsPicUrl;
    /**
     * 朋友圈分享标题
     */
    private String wxFriendsMomentsShareTitle;
    /**
     * 朋友圈分享描述
     */
    private String wxFriendsMomentsShareDesc;
    /**
     * 微信好友图片url
     */
    private String wxFriendPicUrl;
    /**
     * 微信好友店铺名
     */
    private String wxFriendShopName;
    /**
     * 所属商家ID
     */
    private String shopId;
    /**
     * 分享文案备选列表
     */
    private List<String> recruitTemplates;
    /**
     * 招募商品提示
     */
    private String recruitPost;

    public String getWxFriendsMomentsShareTitle() {
        return wxFriendsMomentsShareTitle;
    }

    public void setWxFriendsMomentsShareTitle(String wxFriendsMomentsShareTitle) {
        this.wxFriendsMomentsShareTitle = wxFriendsMomentsShareTitle;
    }

    public String getWxFriendsMomentsShareDesc() {
        return wxFriendsMomentsShareDesc;
    }

    public void setWxFriendsMomentsShareDesc(String wxFriendsMomentsShareDesc) {
        this.wxFriendsMomentsShareDesc = wxFriendsMomentsShareDesc;
    }

    public String getWxFriendShopName() {
        return wxFriendShopName;
    }

    public void setWxFriendShopName(String wxFriendShopName) {
        this.wxFriendShopName = wxFriendShopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getWxFriendPicUrl() {
        return wxFriendPicUrl;
    }

    public void setWxFriendPicUrl(String wxFriendPicUrl) {
        this.wxFriendPicUrl = wxFriendPicUrl;
    }

    public String getWxFriendsMomentsPicUrl() {
        return wxFriendsMomentsPicUrl;
    }

    public void setWxFriendsMomentsPicUrl(String wxFriendsMomentsPicUrl) {
        this.wxFriendsMomentsPicUrl = wxFriendsMomentsPicUrl;
    }

    /**
     * recruitPost is a single string kept apart from the recruitTemplates list, so setting one
     * does not fill the other.
     */
    public String getRecruitPost() {
        return recruitPost;
    }

    public void setRecruitPost(String recruitPost) {
        this.recruitPost = recruitPost;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it also changes this
     * bean's alternatives.
     */
    public List<String> getRecruitTemplates() {
        return recruitTemplates;
    }

    /**
     * Stores the caller's list reference as given, null included, so later changes to that list
     * show through getRecruitTemplates.
     */
    public void setRecruitTemplates(List<String> recruitTemplates) {
        this.recruitTemplates = recruitTemplates;
    }
}
