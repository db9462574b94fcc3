/*
 * Declares callbacks for province and city data, a store-match result and a store-data submit
 * result; each result has an argument-free error partner, but the city data has none.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.integrate_store_entity.MatchIntegrateStoreBean;

import java.util.List;

public interface IMatchIntegrateStoreView extends IBaseView {
    void setDataForCity(List<PlaceInfoBean.ProvinceInfo> data);

    void onMatchIntegrateStoreNetValue(MatchIntegrateStoreBean matchIntegrateStoreBean);

    void onMatchIntegrateStoreNetValueError();

    /**
     * Submit success hands back the same MatchIntegrateStoreBean type as the match query.
     */
    void onSubmitStoreDataNetValue(MatchIntegrateStoreBean matchIntegrateStoreBean);
    void onSubmitStoreDataNetValueError();
}
