/*
 * Delivers the store list as a raw BaseEntity, or signals failure without any detail.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.BaseEntity;

public interface IIntegrateStoreListView extends IBaseView {
    void onIntegrateStoreListNetValue(BaseEntity baseEntity);

    void onIntegrateStoreListNetValueError();
}
