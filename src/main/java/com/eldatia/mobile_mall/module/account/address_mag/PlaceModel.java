/*
 * Caches province and city data for the address screens by turning a PlaceInfoBean into a JSON
 * string with GsonUtils and storing it in AddressCityOperation without a key, then reads it back
 * as a PlaceInfoBean.
 */
package com.eldatia.mobile_mall.module.account.address_mag;

import com.eldatia.mobile_mall.databases.business.AddressCityOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.PlaceInfoBean;

public class PlaceModel {

    private AddressCityOperation mCityOperation;

    public PlaceModel() {
        mCityOperation = new AddressCityOperation();
    }

    public void cacheCities(PlaceInfoBean city) {
        // A null argument is ignored, so whatever was cached before stays in place.
        if (city != null) {
            mCityOperation.setCacheWithoutKey(GsonUtils.parseToString(city));
        }
    }

    public PlaceInfoBean getCacheCities() {
        return mCityOperation.getFromCacheWithoutKey();
    }

}
