/*
 * Serializes a HomeBean to a string with GsonUtils and stores it through HomeOperation as one
 * entry without a key, then reads that entry back as a HomeBean.
 */
package com.eldatia.mobile_mall.module.home.model;

import com.eldatia.mobile_mall.databases.business.HomeOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.home_entity.HomeBean;

public class HomeModel {
    private HomeOperation mOperation;

    public HomeModel() {
        mOperation = new HomeOperation();
    }

    public void cacheHomeInfo(HomeBean homeBean) {
        mOperation.setCacheWithoutKey(GsonUtils.parseToString(homeBean));
    }

    public HomeBean getCacheHomeInfo() {
        return  mOperation.getFromCacheWithoutKey();
    }
}
