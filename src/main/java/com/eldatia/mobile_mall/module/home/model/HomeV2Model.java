/*
 * Keeps one keyless cache entry for the home screen: cacheHomeInfo turns a HomeV2Bean into a
 * string via GsonUtils and hands it to HomeV2Operation, and getCacheHomeInfo returns it typed as a
 * HomeV2Bean.
 */
package com.eldatia.mobile_mall.module.home.model;

import com.eldatia.mobile_mall.databases.business.HomeV2Operation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.home_entity.HomeV2Bean;

public class HomeV2Model {
    private HomeV2Operation mOperation;

    public HomeV2Model() {
        mOperation = new HomeV2Operation();
    }

    public void cacheHomeInfo(HomeV2Bean homeBean) {
        mOperation.setCacheWithoutKey(GsonUtils.parseToString(homeBean));
    }

    public HomeV2Bean getCacheHomeInfo() {
        return  mOperation.getFromCacheWithoutKey();
    }
}
