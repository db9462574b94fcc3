/*
 * Caches the agent bean used for sharing and reads back single fields from it. cacheShareInfo
 * serializes the bean to JSON through GsonUtils and stores it in the ShareOperation cache without
 * a key. Every read goes back to that same stored entry, so the latest cacheShareInfo or
 * cacheShareInfoUserId call decides what the getters see.
 */
package com.eldatia.mobile_mall.module.frame.model;

import com.eldatia.mobile_mall.databases.business.ShareOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.home_entity.AgentBean;

/**
 * 分享逻辑处理
 *
 */

public class ShareModel {
    private ShareOperation operation;
    public ShareModel() {
        operation = new ShareOperation();
    }

    /**
     * 缓存分享信息
     * @param info
     */
    public void cacheShareInfo(AgentBean info){
        operation.setCacheWithoutKey(GsonUtils.parseToString(info));
    }

    /**
     * 获取缓存分享信息
     * @return
     */
    public AgentBean getCacheShareInfo(){
        return operation.getFromCacheWithoutKey();
    }

    /**
     * 缓存分享Id
     * @param userId
     */
    public void cacheShareInfoUserId(String userId){
        // Builds a bean that holds only the user id and caches it, so it replaces the whole
        // earlier entry, including any name and phone stored before.
        AgentBean bean = new AgentBean();
        AgentBean.AgentInfo agentInfo = new AgentBean.AgentInfo();
        agentInfo.setUserId(userId);
        bean.setData(agentInfo);
        cacheShareInfo(bean);
    }

    /**
     * 获取分享人Id
     * @return
     */
    public String getShareInfoUserId(){
        AgentBean bean = operation.getFromCacheWithoutKey();
        // Returns an empty string, never null from this branch, when nothing is cached or the
        // cached bean has no data; getUserNickName and getUserPhone follow the same rule.
        if (bean == null || bean.getData() == null){
            return "";
        }else {
            return bean.getData().getUserId();
        }
    }

    /**
     * 获取用户的昵称
     * @return
     */
    public String getUserNickName(){
        AgentBean bean = operation.getFromCacheWithoutKey();
        if (bean == null || bean.getData() == null){
            return "";
        }else {
            return bean.getData().getUserName();
        }
    }

    /**
     * 获取用户的手机号码
     * @return
     */
    public String getUserPhone(){
        AgentBean bean = operation.getFromCacheWithoutKey();
        if (bean == null || bean.getData() == null){
            return "";
        }else {
            return bean.getData().getPhone();
        }
    }

}
