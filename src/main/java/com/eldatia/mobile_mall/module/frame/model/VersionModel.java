/*
 * Keeps the latest version bean in the VersionOperation cache: cacheVersionInfo serializes it to
 * JSON through GsonUtils and stores it without a key, and getCacheVersionInfo reads the stored
 * bean back.
 */
package com.eldatia.mobile_mall.module.frame.model;

import com.eldatia.mobile_mall.databases.business.VersionOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.VersionBean;

/**
 * 版本更新缓存信息业务管理接口
 *
 */

public class VersionModel {
    private VersionOperation mOperation;
    public VersionModel() {
        mOperation = new VersionOperation();
    }

    /**
     * 缓存版本信息
     * @param info
     */
    public void cacheVersionInfo(VersionBean info){
        mOperation.setCacheWithoutKey(GsonUtils.parseToString(info));
    }

    /**
     * 获取缓存的版本信息
     * @return
     */
    public VersionBean getCacheVersionInfo(){
        return mOperation.getFromCacheWithoutKey();
    }
}
