/*
 * Caches an ActivityBean as a single keyless entry in HomeV3Operation, serialized to a string by
 * GsonUtils; the bean can be written through either setCacheWithoutKey or setCacheWithoutKeyAsy,
 * and getCacheHomeInfo reads it back as an ActivityBean.
 */
package com.eldatia.mobile_mall.module.home.model;

import com.eldatia.mobile_mall.databases.business.HomeV3Operation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.ActivityBeanData.ActivityBean;

public class HomeV3Model {
    private HomeV3Operation mOperation;

    public HomeV3Model() {
        mOperation = new HomeV3Operation();
    }

    public void cacheHomeInfo(ActivityBean homeBean) {
        mOperation.setCacheWithoutKey(GsonUtils.parseToString(homeBean));
    }
	public void cacheHomeInfoAsy(ActivityBean homeBean) {
		mOperation.setCacheWithoutKeyAsy(GsonUtils.parseToString(homeBean));
	}

    public ActivityBean getCacheHomeInfo() {
        return  mOperation.getFromCacheWithoutKey();
    }
}
