/*
 * Caches recharge history as a Gson string through RechargeHistroyOperation and reads it back as a
 * RechargeHisBean.
 */
package com.eldatia.mobile_mall.module.personal_center;

import com.eldatia.mobile_mall.databases.business.RechargeHistroyOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.user_entity.RechargeHisBean;

public class RechargeHisModel {
    private RechargeHistroyOperation mHistroyOperation = new RechargeHistroyOperation();

    public void cachePhones(RechargeHisBean data) {
        // A null bean is skipped, so the history cached earlier is kept rather than cleared.
        if (data != null) {
            mHistroyOperation.setCacheWithoutKey(GsonUtils.parseToString(data));
        }
    }

    public RechargeHisBean getCachePhones() {
        return mHistroyOperation.getFromCacheWithoutKey();
    }
}
