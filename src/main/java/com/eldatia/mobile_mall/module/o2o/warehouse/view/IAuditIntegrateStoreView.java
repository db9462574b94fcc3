/*
 * Declares callbacks that deliver audit-state, edit-page and delete results to a view built on
 * IBaseView.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.integrate_store_entity.AuditIntegrateStoreBean;
import com.torsanix.model.integrate_store_entity.EditIntegrateStoreBean;

public interface IAuditIntegrateStoreView extends IBaseView {
    void onAuditStateResultNetValue(AuditIntegrateStoreBean auditIntegrateStoreBean);

    /**
     * Takes no arguments, so no failure detail reaches the implementer.
     */
    void onAuditStateResultNetValueError();

    void onEditPageResultNetValue(EditIntegrateStoreBean editIntegrateStoreBean);

    void onDeleteResultNetValue();
}
