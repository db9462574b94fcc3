/*
 * Caches a UserInfoBean as JSON and keeps a registration flag for each user, keyed "has_register_"
 * plus the id from UserOperation. getInstance builds one shared instance lazily, and isRegistered
 * and setRegister always go through that instance's TinyDB, even when called on another one.
 */
package com.eldatia.mobile_mall.databases.business;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.seller_entity.UserInfoBean;
import com.torsanix.utils.ext.AppTools;

/**
 * 个人信息 - 聊天
 */
public class ChatUserOperation extends BasePrefDao<UserInfoBean> {

    private static final String CACHE_NAME = "cache_chat_user";

    /**
     * Key prefix; the current user's id is added so each user has a separate flag.
     */
    public static final String HAS_REGISTER = "has_register_";

    private static ChatUserOperation instance;

    public ChatUserOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), UserInfoBean.class);
    }

    public void setCacheWithKey(String key, UserInfoBean content) {
        // Serializes the bean and writes it straight through TinyDB under the given key.
        getTinyDB().putString(key, GsonUtils.parseToString(content));
    }

    /**
     * 判断是否注册环信
     */
    public boolean isRegistered() {
        return getInstance().getTinyDB().getBoolean(HAS_REGISTER + UserOperation.getInstance().getUserId());
    }

    /**
     * 注册环信成功，设置标志进行缓存
     */
    public void setRegister() {
        getInstance().getTinyDB().putBoolean(HAS_REGISTER + UserOperation.getInstance().getUserId(), true);
    }

    /**
     * 获取单例
     */
    public synchronized static ChatUserOperation getInstance() {
        // Synchronized, so callers racing on the first access share one instance.
        if (instance == null) instance = new ChatUserOperation();
        return instance;
    }
}
