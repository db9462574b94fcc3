/*
 * Caches ActivityBean objects as Gson JSON under keys the caller chooses. It reads and writes the
 * base class's TinyDB directly instead of the typed setCacheWithKey and getFromCacheWithKey.
 */
package com.eldatia.mobile_mall.databases.business;

import android.text.TextUtils;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.AppTools;

/**
 * 第二首页缓存数据
 */

public class SecondPageOperation extends BasePrefDao<ActivityBeanData.ActivityBean> {

    private static final String mCacheName = "cache_second_page";

    public SecondPageOperation() {
        super(mCacheName, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), ActivityBeanData.ActivityBean.class);
    }

    public void cacheData(String key, ActivityBeanData.ActivityBean beanData) {
        getTinyDB().putString(key, GsonUtils.parseToString(beanData));
    }

    public ActivityBeanData.ActivityBean getCacheData(String key) {
        // A missing or empty string gives null; otherwise the string is read again and parsed into
        // an ActivityBean.
        if(TextUtils.isEmpty(getTinyDB().getString(key))) {
            return null;
        } else {
            return GsonUtils.parseFromString(getTinyDB().getString(key),ActivityBeanData.ActivityBean.class);
        }
    }
}
