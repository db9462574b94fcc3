/*
 * Declares callbacks delivering e-shop query info, person data and warehouse state, plus two
 * failure signals.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.WarehouseStateBean;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;
import com.torsanix.model.person_entity.NewPersonBean;

public interface IJoinPlatView extends IBaseView {
    void onQueryInfo(EShopQueryInfoBean queryInfoBean);

    void setDataForView(NewPersonBean bean);

    void onWarehouseState(WarehouseStateBean.WarehouseStateEntity warehouseStateEntity);

    /**
     * Of the two failure callbacks, only this one carries a text; onWarehouseStateFail carries
     * none.
     */
    void getBaseDataFail(String text);

    void onWarehouseStateFail();
}
